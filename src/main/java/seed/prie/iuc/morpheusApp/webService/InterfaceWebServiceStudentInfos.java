/*
 * Declares the two student infos endpoints: listing meetings for a supervision id and setting one
 * meeting's status. Arguments fill path segments, and Retrofit URL-encodes them, so a slash inside
 * an id is escaped rather than starting a new segment.
 */
package seed.prie.iuc.morpheusApp.webService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import seed.prie.iuc.morpheusApp.entities.MsiRencontres;

public interface InterfaceWebServiceStudentInfos {

    @GET("/app.php/mobile/rencontres/{id_enc}")
    Call<ImplementationWebServiceStudentInfos.WebServiceResponse<ArrayList<MsiRencontres>>> getRencontresByIdEnc(@Path("id_enc") String idEnc);

    @GET("/app.php/mobile/rencontres/statut/{id}/{accept}")
    Call<ImplementationWebServiceStudentInfos.WebServiceResponse<Boolean>> validerRencontre(@Path("id") String idDemande, @Path("accept") String accept) ;


}
