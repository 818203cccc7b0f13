/*
 * Shows a student's exam marks for a chosen academic period, in three web-service steps started by
 * one button. The click loads the periods of the stored academic year, caches them, and offers
 * them as radio buttons. Choosing one checks whether the student may see the marks, and only on a
 * true answer loads them. Decision codes are then rewritten to long labels and listed with a
 * colour per decision. Results travel through service callbacks and shared fields, not through the
 * AsyncTask return values, which are null or unused.
 */
package seed.prie.iuc.morpheusApp.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orm.SugarRecord;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.entities.EtdPeriodeAca;
import seed.prie.iuc.morpheusApp.entities.ExmNoteExamen;
import seed.prie.iuc.morpheusApp.entities.ExmNoteExamenFinal;
import seed.prie.iuc.morpheusApp.entities.RhPersonnel;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.tools.Tools;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

public class EtudiantNotesFragment extends Fragment {

    /**
     * Periods from the latest fetch; the chooser dialog builds one radio button per entry.
     */
    ArrayList<EtdPeriodeAca> arrayListPeriode = new ArrayList<>();

    /**
     * Marks from the latest fetch, after decision codes are rewritten; the adapter shows this
     * list.
     */
    ArrayList<ExmNoteExamenFinal> arrayListNote = new ArrayList<>();
    RhPersonnel rhPersonnel;
    private View rootView;
    private TextView txtExam, txtPeriode;
    /**
     * idAnnee and idInscription come from Storage in onCreateView; idPeriode is set when a period
     * is confirmed in the chooser.
     */
    private String idAnnee, idInscription, idPeriode;
    private String libelleExamen;
    private ListView listViewNote;
    /**
     * Each dialog is created just before its task starts and dismissed from that task's callbacks.
     */
    private ProgressDialog progressDialogPeriode, progressDialogNote;
    private String libellePeriode;
    private String idAnneeAcademique;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_etudiant_notes, container, false);

        // requireNonNull throws if the fragment has no activity; otherwise the screen follows the
        // device sensor's orientation.
        Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        TextView txtMatricule = (TextView) rootView.findViewById(R.id.txtMatricule);
        TextView txtNom = (TextView) rootView.findViewById(R.id.txtNom);
        TextView txtAnnee = (TextView) rootView.findViewById(R.id.txtAnnee);
        txtExam = (TextView) rootView.findViewById(R.id.txtExam);
        txtPeriode = (TextView) rootView.findViewById(R.id.txtPeriode);
        Button btnViewNotes = (Button) rootView.findViewById(R.id.btnViewNotes);

        listViewNote = (ListView) rootView.findViewById(R.id.listNotes);

        // The stored person supplies the matricule and name headers and enables the button below.
        rhPersonnel = (RhPersonnel) Storage.get("PERSONNE", RhPersonnel.class);

        idAnneeAcademique = Storage.getString("ID_ANNEE_ACADEMIQUE");
        idAnnee = Storage.getString("ID_ANNEE_ACADEMIQUE");
        idInscription = Storage.getString("ID_INSCRIPTION");

        // Each header is a resource label followed directly by the value, e.g. the matricule label
        // then the matricule itself.
        txtMatricule.setText(String.format("%s%s", getString(R.string.matricule), rhPersonnel.getMatricule()));
        txtNom.setText(String.format("%s%s %s", getString(R.string.noms_et_prnoms), rhPersonnel.getNom(), rhPersonnel.getPrenom()));
        txtAnnee.setText(String.format("%s%s", getString(R.string.annee_academique), Storage.getString("ANNEE_ACADEMIQUE")));

        btnViewNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no stored person the click does nothing; offline, it shows only a warning
                // toast.
                if (rhPersonnel != null) {
                    if (Tools.isOnline(rootView.getContext())) {
                        /** Chargement des périodes académiques **/

                        progressDialogPeriode = ProgressDialog.show(getActivity(), getResources().getString(R.string.please_wait),
                                getResources().getString(R.string.wait_load_period), true);
                        // Cancelable lets the user dismiss the wait dialog; no cancel listener is
                        // set, so the request itself keeps running.
                        progressDialogPeriode.setCancelable(true);
                        PostAsyncListePeriodes postAsyncListePeriodes = new PostAsyncListePeriodes();
                        // Only the academic-year id is passed; the rest of the chain reads
                        // fragment fields.
                        postAsyncListePeriodes.execute(idAnneeAcademique);
                    } else {
                        TastyToast.makeText(getActivity(),
                                getString(R.string.not_connected), TastyToast.LENGTH_SHORT, TastyToast.WARNING);

                    }
                }

            }
        });


        return rootView;
    }

    /**
     * First step of the chain; the period chooser and the second step are nested inside this task.
     */
    private class PostAsyncListePeriodes extends AsyncTask<String, String, ArrayList<EtdPeriodeAca>> {
        @Override
        protected ArrayList<EtdPeriodeAca> doInBackground(String... params) {
            // A fresh list on each run keeps repeated clicks from piling up periods from earlier
            // fetches.
            arrayListPeriode = new ArrayList<>();
            String idAnneeAca = params[0];
            ImplementationWebServiceMorpheus.getInstance().getListEtdPeriodeAca(idAnneeAca, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdPeriodeAca>>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdPeriodeAca>> response) {
                    if (response != null) {
                        // The local period table is emptied and refilled, so it holds only the
                        // periods of the latest response.
                        EtdPeriodeAca.deleteAll(EtdPeriodeAca.class);

                        ArrayList<EtdPeriodeAca> list = response.EtdPeriodeAca;

                        for (int i = 0; i < list.size(); i++) {
                            response.EtdPeriodeAca.get(i).save();

                            // The same objects are saved locally and kept in memory for the
                            // chooser.
                            arrayListPeriode.add(list.get(i));
                        }

                    }
                    if (progressDialogPeriode != null) {
                        progressDialogPeriode.dismiss();
                    }
                    // The chooser is shown even when the list is empty, unless the user has left
                    // this screen. Pressing OK with no choice then shows the select-period warning.
                    if (isAdded()) checkPeriode();
                }

                @Override
                public void error(Throwable exception) {
                    // On failure the wait dialog is closed and no chooser or message is shown.
                    exception.getMessage();
                    progressDialogPeriode.dismiss();
                }
            });

            // The null result is ignored; onPostExecute below does nothing.
            return null;
        }

        /**
         * Builds one radio button per fetched period inside a MaterialDialog; OK starts the
         * permission check for the selected period.
         */
        private void checkPeriode() {
            View view = getLayoutInflater().inflate(R.layout.fragment_choix, null);
            RadioGroup radioGroup = view.findViewById(R.id.RadioGroup);

            // Drops any buttons the layout already holds, so only the fetched periods are offered.
            radioGroup.removeAllViews();

            for (int i = 0; i < arrayListPeriode.size(); i++) {
                RadioButton rb = new RadioButton(rootView.getContext());
                // The button id carries the period id, so each id string must parse as an int or
                // parseInt throws; e.g. "12" becomes id 12.
                rb.setId(Integer.parseInt(arrayListPeriode.get(i).getIdPeriodeacademique()));
                rb.setText(arrayListPeriode.get(i).getLibellePeriodeacademique());
                // Adding at index i keeps the order the service returned.
                radioGroup.addView(rb, i);
            }
            radioGroup.refreshDrawableState();
            new MaterialDialog.Builder(rootView.getContext())
                    .title(getResources().getString(R.string.select_period))
                    .customView(view, true)
                    .positiveText(R.string.mdtp_ok)
                    .negativeText(R.string.prompt_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            // This is the same custom view passed to customView, looked up again
                            // through the dialog.
                            RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.RadioGroup);
                            // get selected radio button from radioGroup
                            int selectedId = radioGroup.getCheckedRadioButtonId();

                            // -1 is what RadioGroup returns when no button is checked.
                            if (selectedId == -1) {
                                TastyToast.makeText(getActivity(),
                                        getString(R.string.error_select_period), TastyToast.LENGTH_LONG, TastyToast.WARNING);
                            } else {

                                RadioButton radioButton = (RadioButton) dialog.findViewById(selectedId);
                                // The period id is recovered from the button id, e.g. id 12 gives
                                // "12".
                                idPeriode = String.valueOf(radioButton.getId());
                                libellePeriode = (String) radioButton.getText();
                                progressDialogNote = ProgressDialog.show(getActivity(), getResources().getString(R.string.please_wait),
                                        getString(R.string.wait_load_note), true);
                                // As with the period dialog, cancelling only hides the dialog; the
                                // request continues.
                                progressDialogNote.setCancelable(true);
                                PostAsyncCanSeeNotes postAsyncCanSeeNotes = new PostAsyncCanSeeNotes();
                                // The order matches how PostAsyncCanSeeNotes reads params: period,
                                // registration, year.
                                postAsyncCanSeeNotes.execute(idPeriode, idInscription, idAnnee);
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.cancel();
                        }
                    }).build().show();
        }

        @Override
        protected void onPostExecute(ArrayList<EtdPeriodeAca> etdPeriodeAcas) {
        }

        /**
         * Second step: asks the service whether this registration may see its marks for the
         * period, and starts the third step only on true.
         */
        private class PostAsyncCanSeeNotes extends AsyncTask<String, String, Boolean> {

            @Override
            protected Boolean doInBackground(String... params) {
                String idPeriode = params[0];
                String idInscription = params[1];
                String idAnnee = params[2];

                ImplementationWebServiceMorpheus.getInstance().peutVoirSesNotes(idPeriode, idInscription, idAnnee, new ServiceCallback<Boolean>() {
                    @Override
                    public void success(Boolean canStudentSeeNotes) {
                        // The null check comes before the unboxing test on the next line, which
                        // would throw on null.
                        if (canStudentSeeNotes != null) {
                            if (canStudentSeeNotes) {
                                PostAsyncListNotes postAsyncListNotes = new PostAsyncListNotes();
                                // The progress dialog stays open; PostAsyncListNotes dismisses it
                                // when its call ends.
                                postAsyncListNotes.execute(EtudiantNotesFragment.this.idPeriode, EtudiantNotesFragment.this.idInscription);
                            } else {
                                if (progressDialogNote != null) {
                                    progressDialogNote.dismiss();
                                }
                                // Toasts are shown only while the fragment is attached, because
                                // getString needs its context.
                                if (isAdded())
                                    TastyToast.makeText(getActivity(), getString(R.string.must_pay), TastyToast.LENGTH_LONG, TastyToast.INFO);
                            }
                        } else if (isAdded()) {
                            // A null answer shows an error toast; the wait dialog is not dismissed
                            // on this path.
                            TastyToast.makeText(getActivity(), getString(R.string.error_occured), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        }
                    }

                    @Override
                    public void error(Throwable exception) {
                        Log.d("ERROR NOTES", String.valueOf(exception.getMessage()));
                        // The error toast is shown only when a progress dialog exists and this
                        // screen is still shown.
                        if (progressDialogNote != null) {
                            progressDialogNote.dismiss();
                            if (isAdded())
                                TastyToast.makeText(getActivity(),
                                        getString(R.string.error_occured), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        }
                    }
                });
                // The answer is handled in the callback, so the task's own result is null.
                return null;
            }
        }
    }

    /**
     * Binds each mark to one row showing subject, value and a decision cell coloured by decision.
     */
    public class ExmNoteAdapter extends ArrayAdapter<ExmNoteExamenFinal> {

        private Context mContext;
        private List<ExmNoteExamenFinal> notesList;

        ExmNoteAdapter(@NonNull Context context, @SuppressLint("SupportAnnotationUsage") @LayoutRes ArrayList<ExmNoteExamenFinal> list) {
            // Resource id 0 is passed because getView inflates the row layout itself.
            super(context, 0, list);
            mContext = context;
            notesList = list;
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {


            View listItem = convertView;
            // A recycled row is reused as is; only a new row is inflated.
            if (listItem == null)
                listItem = LayoutInflater.from(mContext).inflate(R.layout.adapter_list_notes, parent, false);

            ExmNoteExamenFinal currentNote = notesList.get(position);

            TextView libelleMatiere = listItem.findViewById(R.id.txtLibelleMatiere);

            libelleMatiere.setText(currentNote.getLIBELLE_MATIERE());

            TextView note = listItem.findViewById(R.id.txtNote);
            note.setText(currentNote.getVALEUR_NOTE());

            TextView decision = listItem.findViewById(R.id.txtDecision);
            // The switch below reads the same decision; rows from PostAsyncListNotes never hold
            // null, since null is rewritten to "N/A" there.
            decision.setText(currentNote.getDECISION_NOTE());

            // Decisions are rewritten to their long labels before display
            switch (currentNote.getDECISION_NOTE()) {
                case "N/A":
                    decision.setBackgroundColor(mContext.getResources().getColor(R.color.md_blue_grey_300));
                    break;
                // Short codes are matched too, so rows that were never rewritten still get a
                // colour.
                case "VA":
                case "VALIDE":
                    decision.setBackgroundColor(mContext.getResources().getColor(R.color.md_green_500));
                    break;
                case "NV":
                case "NON VALIDE":
                    decision.setBackgroundColor(mContext.getResources().getColor(R.color.md_red_500));
                    break;
                default: // another code: no colour, not that of the row this view showed before
                    decision.setBackgroundResource(0);
                    break;
            }
            return listItem;
        }

        /**
         * Only delegates to ArrayAdapter, with no behaviour added.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

    }

    /**
     * Third step: loads the final marks for the period and registration, normalises decisions and
     * fills the list.
     */
    private class PostAsyncListNotes extends AsyncTask<String, String, ArrayList<ExmNoteExamenFinal>> {

        @Override
        protected ArrayList<ExmNoteExamenFinal> doInBackground(String... params) {
            // This empty list is what the task returns; the fetched marks go to arrayListNote
            // instead.
            final ArrayList<ExmNoteExamenFinal> list = new ArrayList<>();

            String idPeriode = params[0];
            String idInscription = params[1];

            ImplementationWebServiceMorpheus.getInstance().getListeNoteExamenFinalByIdPeriodIdInsc(idPeriode, idInscription, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<ExmNoteExamenFinal>>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<ExmNoteExamenFinal>> exmNoteExamenFinalWebServiceResponse) {

                    if (exmNoteExamenFinalWebServiceResponse != null) {

                        // Clears every locally stored ExmNoteExamen record before a non-null
                        // response is shown.
                        SugarRecord.deleteAll(ExmNoteExamen.class);

                        // The field is replaced by the response list, which the adapter then shows
                        // directly.
                        arrayListNote = exmNoteExamenFinalWebServiceResponse.ExmNoteExamenFinal;
                        // Decision codes are rewritten in place: null becomes "N/A", "VA" becomes
                        // "VALIDE", "NV" becomes "NON VALIDE", and any other code is kept.
                        for (int i = 0; i < arrayListNote.size(); i++) {
                            if (arrayListNote.get(i).getDECISION_NOTE() == null) {
                                arrayListNote.get(i).setDECISION_NOTE("N/A");
                            } else {
                                if (arrayListNote.get(i).getDECISION_NOTE().equals("VA")) {
                                    arrayListNote.get(i).setDECISION_NOTE("VALIDE");
                                } else {
                                    if (arrayListNote.get(i).getDECISION_NOTE().equals("NV")) {
                                        arrayListNote.get(i).setDECISION_NOTE("NON VALIDE");
                                    }
                                }
                            }
                        }
                        // The header labels are set on both branches, so they describe the last
                        // request whether or not it returned marks.
                        txtExam.setText(libelleExamen);
                        txtPeriode.setText(libellePeriode);

                        ExmNoteAdapter adapter = new ExmNoteAdapter(rootView.getContext(), arrayListNote);
                        // Called before setAdapter, while no view is listening yet.
                        adapter.notifyDataSetChanged();
                        listViewNote.setAdapter(adapter);
                    } else {
                        txtExam.setText(libelleExamen);
                        txtPeriode.setText(libellePeriode);
                        // Removing the adapter clears marks left over from an earlier period.
                        listViewNote.setAdapter(null);
                        if (isAdded())
                            TastyToast.makeText(getActivity(), getString(R.string.no_note_exam), TastyToast.LENGTH_LONG, TastyToast.INFO);
                    }
                    // Both branches of a successful call close the wait dialog that the chooser
                    // opened.
                    progressDialogNote.dismiss();
                }

                @Override
                public void error(Throwable exception) {
                    // On failure the dialog is closed and the list keeps whatever it showed
                    // before.
                    progressDialogNote.dismiss();
                    exception.getMessage();
                }
            });
            return list;
        }

        /**
         * Empty; the returned list is not used.
         */
        @Override
        protected void onPostExecute(ArrayList<ExmNoteExamenFinal> exmNoteExamen) {

        }
    }
}
