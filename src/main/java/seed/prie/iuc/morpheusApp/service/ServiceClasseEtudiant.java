/*
 * Refreshes the locally saved class of the student whose id is stored under "ID_ETUDIANT". It asks
 * the single-class endpoint first and, on error, the list endpoint with the same id. Each success
 * clears the class table before saving. If both requests fail, the old rows stay.
 */
package seed.prie.iuc.morpheusApp.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import seed.prie.iuc.morpheusApp.entities.EtdClasse;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

public class ServiceClasseEtudiant extends Service {

private static final String TAG_ID_PERS ="idPers";




    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read on every start, so a newer id written by ServiceDetailsInscription is used the next
        // time this service starts.
        String etudiant=Storage.getString("ID_ETUDIANT");
        new PostAsyncClasse().execute(etudiant);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A non-static inner class, so the task keeps a reference to the service while it runs.
     */
    private class PostAsyncClasse extends AsyncTask<String, String, Void> {

        @Override
        protected Void doInBackground(String... params) {

            // The stored student id is passed as the request argument.
            String matricule=params[0];
            ImplementationWebServiceMorpheus.getInstance().getListClasseStudentSingle(matricule, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<EtdClasse>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<EtdClasse> value) {
                    if (value!=null){
                        // The single returned class replaces every saved class.
                        EtdClasse.deleteAll(EtdClasse.class);
                        value.ScoClasse.save();
                    }
                }

                @Override
                public void error(Throwable e) {
                    // The list endpoint is tried only after the single-class request fails.
                    ImplementationWebServiceMorpheus.getInstance().getListClasseStudent(matricule, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdClasse>>>() {
                        @Override
                        public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdClasse>> value) {
                            if (value!=null){
                                EtdClasse.deleteAll(EtdClasse.class);
                                // One row per class in the response, in server order.
                                for(int i=0;i<value.ScoClasse.size();i++){
                                    value.ScoClasse.get(i).save();
                                }
                            }
                        }

                        @Override
                        public void error(Throwable e) {

                        }
                    });
                }
            });
            return null;
        }
    }


}
