/*
 * Runs the student infos endpoints asynchronously through one shared Retrofit client and reports
 * each outcome to a ServiceCallback. The singleton builds the Gson converter, the OkHttp client
 * and the generated service once. Each public method enqueues its call, then sends a parsed body
 * to success, and a missing body or a transport or parse failure to error.
 */
package seed.prie.iuc.morpheusApp.webService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import seed.prie.iuc.morpheusApp.entities.MsiRencontres;

public class ImplementationWebServiceStudentInfos {

    private static ImplementationWebServiceStudentInfos instance = null;

    /**
     * Read once, when the class loads, from the morpheus.infos.url system property, with a
     * fallback. Retrofit rejects a base URL that does not end in a slash, and the interface's
     * leading-slash paths replace any path the base URL carries.
     */
    private static final String BASE_URL = System.getProperty("morpheus.infos.url", "https://api.example/");

    private InterfaceWebServiceStudentInfos service;

    private ImplementationWebServiceStudentInfos() {

        // Lenient mode lets Gson accept loosely formed JSON that strict parsing would reject.
        Gson gson = new GsonBuilder().setLenient().create();

        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        service = retrofit.create(InterfaceWebServiceStudentInfos.class);
    }

    /**
     * Built on first use and then reused, so every request shares the one client and the base URL
     * fixed when the class loaded.
     */
    public static ImplementationWebServiceStudentInfos getInstance() {
        if (instance == null) {
            instance = new ImplementationWebServiceStudentInfos();
        }
        return instance;
    }

    public void getRencontresByIdEnc(String idEnc, final ServiceCallback<WebServiceResponse<ArrayList<MsiRencontres>>> serviceCallback) {

        service.getRencontresByIdEnc(idEnc)
                .enqueue(new Callback<WebServiceResponse<ArrayList<MsiRencontres>>>() {
                    @Override
                    public void onResponse(Call<WebServiceResponse<ArrayList<MsiRencontres>>> call, Response<WebServiceResponse<ArrayList<MsiRencontres>>> response) {
                        // Retrofit calls onResponse for every HTTP reply, and a non-2xx reply
                        // leaves body() null. A 404 therefore reaches error as "Error : 404", and
                        // success only ever sees a non-null body.
                        if (response.body() == null) {
                            serviceCallback.error(new Throwable("Error : " + response.code()));
                            return;
                        }

                        serviceCallback.success(response.body());
                    }

                    @Override
                    public void onFailure(Call<WebServiceResponse<ArrayList<MsiRencontres>>> call, Throwable t) {
                        serviceCallback.error(t);
                    }
                });
    }

    /**
     * id and accept fill the last two path segments as given: id 7 with accept x requests
     * /app.php/mobile/rencontres/statut/7/x.
     */
    public void validerOrRefuseRencontre(String id, String accept, final ServiceCallback<WebServiceResponse<Boolean>> serviceCallback) {
        service.validerRencontre(id, accept)
                .enqueue(new Callback<WebServiceResponse<Boolean>>() {
                    @Override
                    public void onResponse(Call<WebServiceResponse<Boolean>> call, Response<WebServiceResponse<Boolean>> response) {
                        if (response.body() == null) {
                            serviceCallback.error(new Throwable("Error : " + response.code()));
                            return;
                        }
                        serviceCallback.success(response.body());
                    }

                    @Override
                    public void onFailure(Call<WebServiceResponse<Boolean>> call, Throwable t) {
                        serviceCallback.error(t);
                    }
                });
    }

    /**
     * Gson fills each field from the JSON key of the same name, so a payload is read only under
     * the keys MsiRencontres, String or statut, and a key that is absent leaves its field null.
     */
    public static class WebServiceResponse<T> implements Serializable {

        public T MsiRencontres;
        public T String;
        public Boolean statut;

    }

}
