/*
 * Refreshes the locally saved academic years for a student through a chain of fallbacks. It first
 * requests the full list and replaces the table with it. If that fails, it requests a single year,
 * saves it, and then fetches the classes for that year's code. The class step falls back from the
 * list endpoint to the single-class endpoint. Classes are fetched only on this fallback path,
 * never after the list request succeeds. Each successful step clears its table before saving, so
 * local rows mirror the latest server answer.
 */
package seed.prie.iuc.morpheusApp.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import seed.prie.iuc.morpheusApp.entities.EtdAnneeAcademique;
import seed.prie.iuc.morpheusApp.entities.EtdClasse;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

public class ServiceAnneeAcademiqueEtudiant extends Service {


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command launches its own task and request.
        new PostAsyncAnneeAcademique().execute();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static class PostAsyncAnneeAcademique extends AsyncTask<Void, Void, Void> {



        @Override
        protected Void doInBackground(Void... voids) {
            ImplementationWebServiceMorpheus.getInstance().getListAnneeAcademique(new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdAnneeAcademique>>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdAnneeAcademique>> value) {
                    if (value!=null){
                        // Rows are replaced, not merged; an empty list leaves the table empty.
                        EtdAnneeAcademique.deleteAll(EtdAnneeAcademique.class);
                        // Saves rows in server order; a response with three years writes three
                        // rows.
                        for(int i=0;i<value.EtdAnneeAcademique.size();i++){
                            value.EtdAnneeAcademique.get(i).save();
                        }
                    }
                }

                @Override
                public void error(Throwable e) {
                    // Reached only when the list request fails; the table keeps its old rows until
                    // this single-year request succeeds.
                    ImplementationWebServiceMorpheus.getInstance().getListAnneeAcademiqueSingle(new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<EtdAnneeAcademique>>() {
                        @Override
                        public void success(ImplementationWebServiceMorpheus.WebServiceResponse<EtdAnneeAcademique> value) {
                            if (value!=null){
                                EtdAnneeAcademique.deleteAll(EtdAnneeAcademique.class);
                                value.EtdAnneeAcademique.save();
                                // The year code just saved is the argument for the class request.
                                ImplementationWebServiceMorpheus.getInstance().getListClasseStudent(value.EtdAnneeAcademique.getCodeAnneeacademique(), new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdClasse>>>() {
                                    @Override
                                    public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdClasse>> value) {
                                        if (value!=null){
                                            // Replaces all saved classes with the list returned
                                            // for this year.
                                            EtdClasse.deleteAll(EtdClasse.class);
                                            for(int i=0;i<value.ScoClasse.size();i++){
                                                value.ScoClasse.get(i).save();
                                            }
                                        }
                                    }

                                    @Override
                                    public void error(Throwable e) {

                                        // In this error handler, value refers to the enclosing
                                        // single-year response, so the retry uses the same year
                                        // code.
                                        ImplementationWebServiceMorpheus.getInstance().getListClasseStudentSingle(value.EtdAnneeAcademique.getCodeAnneeacademique(), new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<EtdClasse>>() {
                                            @Override
                                            public void success(ImplementationWebServiceMorpheus.WebServiceResponse<EtdClasse> value) {
                                                if (value!=null){
                                                    EtdClasse.deleteAll(EtdClasse.class);
                                                    value.ScoClasse.save();
                                                }
                                            }

                                            @Override
                                            public void error(Throwable e) {
                                                // This last failure is dropped; both tables keep
                                                // whatever the earlier steps left.
                                                e.getMessage();
                                            }
                                        });
                                    }
                                });



                            }

                        }

                        // A failed single-year request is ignored, and the year table keeps its
                        // previous rows.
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
