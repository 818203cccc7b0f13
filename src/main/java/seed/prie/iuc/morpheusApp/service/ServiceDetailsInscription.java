/*
 * Fetches the student's enrolment details for the stored student id and academic-year id. It
 * replaces the single saved row and copies several of its fields into Storage for other components
 * to read. If the request fails, the identical request is sent exactly once more, and a second
 * failure is dropped.
 */
package seed.prie.iuc.morpheusApp.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;

import seed.prie.iuc.morpheusApp.entities.ScoDetailsInsc;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

public class ServiceDetailsInscription extends Service {



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both ids come from Storage at start time; "ID_ANNEE_ACADEMIQUE" is written by
        // ServiceAnneeAcademiqueEns.
        String etudiant=Storage.getString("ID_ETUDIANT");
        String annee=Storage.getString("ID_ANNEE_ACADEMIQUE");
        // The argument order must match params[0] as the student id and params[1] as the year id.
        new PostAsyncDetailsInscription().execute(etudiant,annee);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class PostAsyncDetailsInscription extends AsyncTask<String, String, Void> {

        @Override
        protected Void doInBackground(String... params) {

            String idEtudiant=params[0];
            String idAnnee=params[1];

            ImplementationWebServiceMorpheus.getInstance().getScoDetailsInsc(idEtudiant,idAnnee, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ScoDetailsInsc>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ScoDetailsInsc> value) {
                    if (value!=null){
                        // Clearing first keeps at most one saved details row.
                        ScoDetailsInsc.deleteAll(ScoDetailsInsc.class);
                        value.ScoDetailsInsc.save();
                        // Overwrites "ANNEE_ACADEMIQUE", which ServiceAnneeAcademiqueEns also
                        // writes, so whichever service finishes last sets the value.
                        Storage.setString("ANNEE_ACADEMIQUE",value.ScoDetailsInsc.getANNEEACADEMIQUE());
                        Storage.setString("ID_CYCLE",value.ScoDetailsInsc.getIDCYCLE());
                        Storage.setString("ID_ECOLE",value.ScoDetailsInsc.getIDECOLE());
                        // Replaces the stored student id with the server's value, and the next run
                        // of this service and of ServiceClasseEtudiant uses it.
                        Storage.setString("ID_ETUDIANT",value.ScoDetailsInsc.getIDETUDIANT());
                        Storage.setString("STATUT_PENSION",value.ScoDetailsInsc.getPENSION());
                        Storage.setString("ID_INSCRIPTION",value.ScoDetailsInsc.getIDINSCRIPTION());
                    }
                }

                @Override
                public void error(Throwable e) {
                    // A single retry with the same ids and no further loop; its success handler
                    // does the same steps as the first attempt.
                    ImplementationWebServiceMorpheus.getInstance().getScoDetailsInsc(idEtudiant,idAnnee, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ScoDetailsInsc>>() {
                        @Override
                        public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ScoDetailsInsc> value) {
                            if (value!=null){
                                // Same replace-and-copy steps as the first success, so either
                                // attempt leaves Storage in the same shape.
                                ScoDetailsInsc.deleteAll(ScoDetailsInsc.class);
                                value.ScoDetailsInsc.save();
                                Storage.setString("ANNEE_ACADEMIQUE",value.ScoDetailsInsc.getANNEEACADEMIQUE());
                                Storage.setString("ID_CYCLE",value.ScoDetailsInsc.getIDCYCLE());
                                Storage.setString("ID_ECOLE",value.ScoDetailsInsc.getIDECOLE());
                                Storage.setString("ID_ETUDIANT",value.ScoDetailsInsc.getIDETUDIANT());
                                Storage.setString("STATUT_PENSION",value.ScoDetailsInsc.getPENSION());
                                Storage.setString("ID_INSCRIPTION",value.ScoDetailsInsc.getIDINSCRIPTION());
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
