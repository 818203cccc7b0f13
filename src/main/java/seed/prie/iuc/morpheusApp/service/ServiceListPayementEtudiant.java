/*
 * Refreshes the locally stored payment details of the student whose matricule is saved under
 * ID_ETUDIANT. Each start command runs PostAsyncListPayement, which requests the payment list. On
 * a non-null response it deletes all stored ScoVuePaiementDetailsWS rows and then saves each
 * returned one. A failed list request falls back to the single-payment request, which replaces the
 * stored rows with that one record, and if that also fails the stored rows stay unchanged.
 */
package seed.prie.iuc.morpheusApp.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import seed.prie.iuc.morpheusApp.entities.RhPersonnel;
import seed.prie.iuc.morpheusApp.entities.ScoVuePaiementDetailsWS;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

public class ServiceListPayementEtudiant extends Service {

    RhPersonnel rhPersonnel;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String matricule=Storage.getString("ID_ETUDIANT");

        // The matricule is the only argument, and doInBackground reads it from index 0.
        new PostAsyncListPayement().execute(matricule);

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    private  class PostAsyncListPayement extends AsyncTask<String, String, Void> {

        @Override
        protected Void doInBackground(String... strings) {

            final String matricule=strings[0];

            ImplementationWebServiceMorpheus.getInstance().getListPayementEtudiantByMatricule(matricule, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<ScoVuePaiementDetailsWS>>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<ScoVuePaiementDetailsWS>> response) {
                    if (response!=null){

                        // Deleting first makes the stored rows match the response exactly, so an
                        // empty list clears them.
                        ScoVuePaiementDetailsWS.deleteAll(ScoVuePaiementDetailsWS.class);
                        for (int i=0; i<response.ScoVuePaiementDetailsWS.size(); i++) {
                            response.ScoVuePaiementDetailsWS.get(i).save();
                        }
                    }
                }

                @Override
                public void error(Throwable t) {
                    t.getMessage();
                    // Same student, single-record form of the request, used only when the list
                    // request fails.
                    ImplementationWebServiceMorpheus.getInstance().getListPayementEtudiantByMatriculeSingle(matricule, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ScoVuePaiementDetailsWS>>() {
                        @Override
                        public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ScoVuePaiementDetailsWS> response) {

                            if(response !=null){

                                ScoVuePaiementDetailsWS.deleteAll(ScoVuePaiementDetailsWS.class);
                                response.ScoVuePaiementDetailsWS.save();
                            }
                        }

                        @Override
                        public void error(Throwable t) {
                            t.getMessage();

                        }
                    });
                }
            });
            return null;
        }
    }
}
