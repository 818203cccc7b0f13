/*
 * Refreshes the locally stored enrolment records of the student whose matricule is saved under
 * ID_ETUDIANT. Each start command runs PostAsyncInscription, which requests the full enrolment
 * list. On success it adds a currency suffix to the amount fields and replaces the stored
 * ScoVueInscription rows with the new list. If the list request fails, it falls back to the
 * single-enrolment request and stores that one record instead. The results are visible only
 * through the local store.
 */
package seed.prie.iuc.morpheusApp.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;

import seed.prie.iuc.morpheusApp.entities.RhPersonnel;
import seed.prie.iuc.morpheusApp.entities.ScoVueInscription;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

public class ServiceInscriptionEtudiant extends Service {


    RhPersonnel rhPersonnel;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String matricule=Storage.getString("ID_ETUDIANT");
        // The matricule is the only argument, and doInBackground reads it from index 0.
        new PostAsyncInscription().execute(matricule);

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }
    private class PostAsyncInscription extends AsyncTask<String, String,Void> {


        PostAsyncInscription() {

        }

        @Override
        protected Void doInBackground(String... strings) {

            final String matricule = strings[0];


            final ImplementationWebServiceMorpheus webInstance = ImplementationWebServiceMorpheus.getInstance();
            // A null response skips every step below and leaves the stored rows untouched.
            webInstance.getListInscriptionEtudiantByMatricule(matricule, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<ScoVueInscription>>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<ScoVueInscription>> response) {
                    if (response != null) {


                        ArrayList<ScoVueInscription> listTemp = response.ScoVueInscription;
                        // The suffixes are added before saving, so the stored strings carry the
                        // unit; for example, a paid amount of "150000" is stored as "150000 fcfa".
                        for (int i = 0; i < listTemp.size(); i++) {

                            listTemp.get(i).setMontanrVerse(listTemp.get(i).getMontanrVerse() + " fcfa");
                            listTemp.get(i).setMontantAttendu(listTemp.get(i).getMontantAttendu() + " fcfa");
                            listTemp.get(i).setNetReduit(listTemp.get(i).getNetReduit() + " fcfa");
                            listTemp.get(i).setService(listTemp.get(i).getService() + " fcfa");
                            listTemp.get(i).setMontantRestant(listTemp.get(i).getMontantRestant() + " fcfa");

                        }

                        // The old rows are cleared only once the new list is ready, and an empty
                        // list leaves the table empty.
                        ScoVueInscription.deleteAll(ScoVueInscription.class);
                        for (int i = 0; i < listTemp.size(); i++) {

                            listTemp.get(i).save();
                        }

                    }


                }

                @Override
                public void error(Throwable t) {

                    t.getMessage();
                    // Used only after the list request fails: the single-record request replaces
                    // all stored rows with one enrolment, which gets no currency suffix.
                    ImplementationWebServiceMorpheus.getInstance().getInscriptionEtudiantByMatricule(matricule, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ScoVueInscription>>() {
                        @Override
                        public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ScoVueInscription> response) {
                            if (response != null) {

                                ScoVueInscription.deleteAll(ScoVueInscription.class);

                                response.ScoVueInscription.save();

                            }


                        }

                        @Override
                        public void error(Throwable t) {
                            // If both requests fail, the enrolments stored earlier remain as they
                            // were.
                            Log.e("Erreur :","Impossible de recuperer l'inscription");
                        }
                    });
                }
            });



            return null;
        }

    }

}
