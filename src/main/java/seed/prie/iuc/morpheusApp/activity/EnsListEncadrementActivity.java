/*
 * Shows a teacher's supervision sessions for the stored academic year, lets rows be selected and
 * accepted in bulk, and shows the students attached to a session. onCreate reads the year and
 * teacher ids from Storage and starts PostAsyncListEncadrement, whose success callback replaces
 * arrayListEnc and binds that same list to an EncEncadrementEnsAdapter. Because the adapter and
 * the field share one list, the checked flags toggled in the rows are the ones the accept button
 * reads. The accept button turns the checked rows into a JSON payload for acceptOrValidateEnc,
 * which reports the outcome and reloads the list. A row's view button runs PostAsyncViewEtudiants,
 * which falls back to PostAsyncViewEtudiant on error; both show their result in a Dialog backed by
 * an EncEtudiantAdapter.
 */
package seed.prie.iuc.morpheusApp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.entities.EncVueWebEncadrementSvc;
import seed.prie.iuc.morpheusApp.entities.EncVueWebEtudiantSvc;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.tools.Tools;
import seed.prie.iuc.morpheusApp.tools.ViewDialog;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity that owns the list, the dialogs and every background task; the task and adapter classes
 * are non-static inner classes, so they read and replace its fields and views directly.
 */
public class EnsListEncadrementActivity extends AppCompatActivity {
    /**
     * Year and teacher identifiers read once from Storage in onCreate and passed, in that order,
     * to every list request, including the reloads after an accept.
     */
    private String idAnnee,idEnseignant;
    private TextView txtAnneeAcad;
    /**
     * progressDialog covers list loading and is dismissed by the list and student callbacks;
     * progressDialogValidation covers only the accept request and is dismissed by that request's
     * callbacks.
     */
    private ProgressDialog progressDialog,progressDialogValidation;
    private ListView listViewEnc;
    /**
     * Rows currently shown; replaced by the service result on each successful load and shared with
     * the adapter, so each item's checked flag is the selection state the accept and select-all
     * handlers use.
     */
    ArrayList<EncVueWebEncadrementSvc> arrayListEnc=new ArrayList<>();
    /**
     * Last single student received by PostAsyncViewEtudiant, which stores it here and returns it
     * from doInBackground.
     */
    EncVueWebEtudiantSvc objEtudiant=null;

    /**
     * Wraps the base context with Calligraphy so the activity's inflated views go through that
     * library's font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ens_list_encadrement);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back));
        // The toolbar's back arrow behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Both ids must already be in Storage when the activity starts; they are not re-read
        // later.
        idAnnee = Storage.getString("ID_ANNEE_ACADEMIQUE");
        idEnseignant = Storage.getString("ID_ENSEIGNANT");
        txtAnneeAcad= (TextView) findViewById(R.id.txtYear);
        listViewEnc= (ListView) findViewById(R.id.listEnc);
        CheckBox checkAll= (CheckBox) findViewById(R.id.cbSelectAll);
        Button btnValidateAllEnc= (Button) findViewById(R.id.btnAcceptEnc);
        // Accept flow: offline shows a dialog that closes the activity; with no row checked only a
        // warning toast appears; otherwise the user must confirm before any payload is built.
        btnValidateAllEnc.setOnClickListener(view -> {
            if (Tools.isOnline(getApplicationContext())) {
                int nbEncSelect=0;
                // Indexes arrayListEnc by list position; this lines up because the adapter wraps
                // that very list, so getCount equals the list size.
                for (int positionEnc=0; positionEnc<listViewEnc.getCount(); positionEnc++){
                    if (arrayListEnc.get(positionEnc).isChecked()){
                        nbEncSelect++;
                    }
                }
                if (nbEncSelect>0){
                    // The Runnable runs only when the user confirms in the two-button dialog.
                    new ViewDialog().showDialogWith2Buttons(EnsListEncadrementActivity.this, "Avertissement", "Voulez-vous vraiment accepter ces encadrements ?", new Runnable() {
                        @Override
                        public void run() {
                            // Builds {"EncValidationsEncadreur":[...]} where each entry marks a
                            // row accepted (accepter OUI) but not validated (valider NON).
                            // Example: rows 0 and 2 checked with counts "4" and "2" give a
                            // one-entry array for row 0; if no checked row reaches 3, the empty
                            // array is still sent.
                            JSONArray jsonArray = new JSONArray();
                            for (int pos = 0; pos < listViewEnc.getAdapter().getCount(); pos++) {
                                JSONObject jsonObject = new JSONObject();
                                if (arrayListEnc.get(pos).isChecked()) {
                                    // A selected row is sent, with its codeEncadreur and accept
                                    // fields, only when its validated meeting count is 3 or more. The
                                    // count arrives as a String, so a non-numeric value makes
                                    // Integer.valueOf throw NumberFormatException.
                                    if (Integer.valueOf(arrayListEnc.get(pos).getNbRencontreValid()) >= 3) {
                                        try {
                                            jsonObject.put("codeEncadreur", arrayListEnc.get(pos).getCodeEncadreur());
                                            jsonObject.put("accepter", "OUI");
                                            jsonObject.put("valider", "NON");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        jsonArray.put(jsonObject);
                                    }
                                }
                            }
                            JSONObject valider = new JSONObject();
                            try {
                                valider.put("EncValidationsEncadreur", jsonArray);
                                String value = valider.toString();
                                // Non-cancelable so the user cannot act while the request runs;
                                // only acceptOrValidateEnc's success or error callback dismisses
                                // it.
                                progressDialogValidation = ProgressDialog.show(EnsListEncadrementActivity.this, getResources().getString(R.string.please_wait),
                                        getResources().getString(R.string.validation_in_loading), true);
                                progressDialogValidation.setCancelable(false);
                                // The serialized payload is the task's only argument, read back as
                                // json[0].
                                new acceptOrValidateEnc().execute(value);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }else {
                    TastyToast.makeText(EnsListEncadrementActivity.this,"Vous devez selectionner au moins un encadrement",TastyToast.LENGTH_SHORT,TastyToast.WARNING);
                }
            } else {
                new ViewDialog().showDialogWithActionOnClose(EnsListEncadrementActivity.this, getString(R.string.error_connection), getString(R.string.must_be_connected_), new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }         });
        // Select-all only sets every flag to true and never clears them; the checkbox's own state
        // is not read, so unticking it leaves the rows selected.
        checkAll.setOnClickListener(view -> {
            int listCount = listViewEnc.getCount();
            for (int position=0;position<listCount; position++){
                listViewEnc.setItemChecked(position,true);
                arrayListEnc.get(position).setChecked(true);
            }
            // invalidateViews makes the list rebind visible rows, so updateCheckedState paints the
            // new highlight on each one.
            listViewEnc.invalidateViews();
        });

        // The first load happens only when online; this progress dialog is cancelable, unlike the
        // one shown for a reload after accepting.
        if (Tools.isOnline(getApplicationContext())){
            progressDialog=ProgressDialog.show(this, getResources().getString(R.string.please_wait),
                    getResources().getString(R.string.wait_enc), true);
            progressDialog.setCancelable(true);
            // Argument order is year then teacher, matching strings[0] and strings[1] in
            // doInBackground.
            new PostAsyncListEncadrement().execute(idAnnee,idEnseignant);
        }else {
            // Offline at start: closing the dialog finishes the activity, since nothing can be
            // shown without the service.
            new ViewDialog().showDialogWithActionOnClose(this, getString(R.string.error_connection), getString(R.string.must_be_connected_), new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

    }

    /**
     * Requests the teacher's sessions for a year, with arguments year id then teacher id; all UI
     * work happens in the service callback, which dismisses progressDialog and rebinds the list.
     */
    @SuppressLint("StaticFieldLeak")
    private class PostAsyncListEncadrement extends AsyncTask<String, String, ArrayList<EncVueWebEncadrementSvc>>{

        @Override
        protected ArrayList<EncVueWebEncadrementSvc> doInBackground(String... strings) {
            String anneeAcad=strings[0], codeUser=strings[1];
            ArrayList<EncVueWebEncadrementSvc> enc=new ArrayList<>();
            ImplementationWebServiceMorpheus.getInstance().getEncadrementEnseignant(anneeAcad, codeUser, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EncVueWebEncadrementSvc>>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EncVueWebEncadrementSvc>> response) {
                    progressDialog.dismiss();
                    if (response != null){
                        // Replacing the field before building the adapter keeps field and adapter
                        // on the same list, which the accept and select-all loops rely on.
                        arrayListEnc=response.EncVueWebEncadrementSvc;
                        txtAnneeAcad.setText(Storage.getString("ANNEE_ACADEMIQUE"));
                        EncEncadrementEnsAdapter encadrementEnsAdapter=new EncEncadrementEnsAdapter(getApplicationContext(),arrayListEnc);
                        encadrementEnsAdapter.notifyDataSetChanged();
                        listViewEnc.setAdapter(encadrementEnsAdapter);

                    }else {
                        // A null response clears the list and shows an information dialog saying
                        // there are no sessions.
                        listViewEnc.setAdapter(null);
                        new ViewDialog().showDialog(EnsListEncadrementActivity.this,getString(R.string.information),getString(R.string.no_enc));
                    }
                }

                @Override
                public void error(Throwable error) {
                    // On error the dialog is dismissed and the message logged; the list keeps
                    // whatever adapter it had before.
                    progressDialog.dismiss();
                    Log.e("Error",String.valueOf(error.getMessage()));
                }
            });
            return enc;
        }
        @Override
        protected void onPostExecute(ArrayList<EncVueWebEncadrementSvc> encadrements) {
        }
    }

    /**
     * Session row adapter: shows title, role, end date and meeting count, plus a numbered circle
     * or a selected mark depending on the item's checked flag; tapping a row toggles that flag.
     */
    public class EncEncadrementEnsAdapter extends ArrayAdapter<EncVueWebEncadrementSvc>{
        private Context mContext;
        /**
         * Background painted on checked rows; unchecked rows go back to transparent.
         */
        private static final int HIGHLIGHT_COLOR = -1717836033;
        private List<EncVueWebEncadrementSvc> encsList;
        /**
         * Builds round text drawables for the row icon; mColorGenerator supplies their color from
         * the Material palette.
         */
        private TextDrawable.IBuilder mDrawableBuilder;
        private ColorGenerator mColorGenerator;


        /**
         * The list goes both to ArrayAdapter and to encsList, so getCount, getItem and the
         * inherited getPosition all see the same items; the layout argument is 0 because getView
         * inflates its own row layout.
         */
        EncEncadrementEnsAdapter(@NonNull Context context, @SuppressLint("SupportAnnotationUsage") @LayoutRes ArrayList<EncVueWebEncadrementSvc> enc) {
            super(context, 0, enc);
            mDrawableBuilder=TextDrawable.builder().round();
            mColorGenerator=ColorGenerator.MATERIAL;
            mContext=context;
            encsList=enc;

        }

        @Override
        public int getCount() {
            return encsList.size();
        }

        @Nullable
        @Override
        public EncVueWebEncadrementSvc getItem(int position) {
            return encsList.get(position);
        }

        /**
         * ArrayAdapter looks the item up in the list given to super; updateCheckedState uses the
         * result to number unchecked rows.
         */
        @Override
        public int getPosition(@Nullable EncVueWebEncadrementSvc item) {
            return super.getPosition(item);
        }

        /**
         * The row id is simply its position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            final ViewHolder holder;
            // Inflates and builds a holder only when there is no view to recycle; a recycled view
            // carries its holder in the tag.
            if (convertView==null){
                convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_list_ens_enc,parent,false);
                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }
            final EncVueWebEncadrementSvc item=encsList.get(position);
            // The listener is reset on each bind, so a recycled row opens the students of the item
            // it now shows rather than a previous one.
            holder.btnViewBefore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the session's students by codeEncadrement; this path shows no
                    // progress dialog of its own.
                    new PostAsyncViewEtudiants().execute(item.getCodeEncadrement());
                }
            });
            // The view button appears only when acceptBeforeView is exactly "OUI"; a null value
            // throws here.
            if (item.getAcceptBeforeView().equals("OUI")){
                holder.btnViewBefore.setVisibility(View.VISIBLE);
            }else {
                holder.btnViewBefore.setVisibility(View.GONE);
            }
            holder.libelleEnc.setText(item.getLibelleSessionEnc());
            holder.roleEnc.setText(String.format("%s%s", getContext().getString(R.string.role), item.getLibelleRole()));
            // The end date arrives as yyyy-MM-dd'T'HH:mm:ss and is shown as dd/MM/yyyy, dropping
            // the time; on a parse failure the stack trace is printed and d stays null.
            String dateFin=item.getDateFinSessionEnc();
            SimpleDateFormat formatDate=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat formatNv=new SimpleDateFormat("dd/MM/yyyy");
            Date d = null;
            try {
                d = formatDate.parse(dateFin);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String d1=formatNv.format(d);
            holder.dateFin.setText(String.format("%s%s", getContext().getString(R.string.end_date), d1));
            holder.nbEnc.setText(String.format("%s%s", getContext().getString(R.string.nombre_de_rencontres), item.getNbRencontreValid()));
            String text=String.valueOf(item.getLibelleSessionEnc().charAt(0));
            // Tapping a row flips its item's flag and repaints only this holder; position is
            // captured per bind so the toggle hits the right item.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EncVueWebEncadrementSvc item = getItem(position);
                    item.setChecked(!item.isChecked);
                    updateCheckedState(holder,item);
                }
            });
            // Called on every bind so a recycled view shows the current item's state, not the
            // state of the row it last displayed.
            updateCheckedState(holder,item);
            return convertView;
        }

        /**
         * Checked: grey blank circle, highlight background, selection icon shown. Unchecked:
         * circle with the 1-based position, e.g. the item at index 2 shows "3", colored by the
         * palette keyed on the item, transparent background, icon hidden.
         */
        private void updateCheckedState(ViewHolder holder, EncVueWebEncadrementSvc item) {
            if (item.isChecked) {
                TextDrawable drawable = mDrawableBuilder.build(" ", 0xff616161);
                holder.imageNumber.setImageDrawable(drawable);
                holder.view.setBackgroundColor(HIGHLIGHT_COLOR);
                holder.imageSelection.setVisibility(View.VISIBLE);
            } else {

                TextDrawable drawable = mDrawableBuilder.build(String.valueOf(getPosition(item) + 1), mColorGenerator.getColor(item));
                holder.imageNumber.setImageDrawable(drawable);
                holder.view.setBackgroundColor(Color.TRANSPARENT);
                holder.imageSelection.setVisibility(View.GONE);
            }
        }


        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Caches the row's child views once per inflated row so rebinding skips findViewById.
         */
        class ViewHolder{
            View view;
            ImageView imageSelection,imageNumber;
            TextView libelleEnc,roleEnc,dateFin,nbEnc;
            Button btnViewBefore;
            private ViewHolder(View view){
                this.view=view;
                imageSelection=(ImageView) view.findViewById(R.id.imageSelection);
                imageNumber=(ImageView)view.findViewById(R.id.imageNumber);
                libelleEnc=(TextView) view.findViewById(R.id.txtLibelleEnc);
                roleEnc=(TextView) view.findViewById(R.id.txtRoleEnc);
                dateFin=(TextView) view.findViewById(R.id.txtDateFin);
                btnViewBefore=(Button) view.findViewById(R.id.btn_show);
                nbEnc=(TextView) view.findViewById(R.id.txtNbRencontre);
            }
        }

    }

    /**
     * Shows all students of a session in a dialog; on a service error it falls back to the
     * single-student request with the same code.
     */
    @SuppressLint("StaticFieldLeak")
    public class PostAsyncViewEtudiants extends AsyncTask< String, String, ArrayList<EncVueWebEtudiantSvc>>{

        @Override
        protected ArrayList<EncVueWebEtudiantSvc> doInBackground(String... strings) {
            String codeEncadrement=strings[0];
            ArrayList<EncVueWebEtudiantSvc> objEtudiants=new ArrayList<>();
            ImplementationWebServiceMorpheus.getInstance().getEtudiantsEncadrement(codeEncadrement, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EncVueWebEtudiantSvc>>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EncVueWebEtudiantSvc>> response) {
                    // A null response shows nothing, and progressDialog is not dismissed on that
                    // path.
                    if (response != null){
                        ArrayList<EncVueWebEtudiantSvc> etudiants  = response.EncVueWebEtudiantSvc;
                        LayoutInflater layoutInflater = getLayoutInflater();
                        // Inflated without a parent because the Dialog becomes its host through
                        // setContentView.
                        final View customview = layoutInflater.inflate(R.layout.fragment_list_default, null);
                        final Dialog mBottomSheeDialog2 = new Dialog(EnsListEncadrementActivity.this);
                        mBottomSheeDialog2.setContentView(customview);
                        ImageView imgClose=mBottomSheeDialog2.findViewById(R.id.imageView_close);
                        TextView txtTitle=mBottomSheeDialog2.findViewById(R.id.title_dialog);
                        txtTitle.setText(getText(R.string.list_of_student));
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mBottomSheeDialog2.dismiss();
                            }
                        });
                        EncEtudiantAdapter etudiantAdapter=new EncEtudiantAdapter(getApplicationContext(),etudiants);
                        etudiantAdapter.notifyDataSetChanged();
                        ListView listView = (ListView) customview.findViewById(R.id.listViewDefault);
                        listView.setAdapter(etudiantAdapter);
                        mBottomSheeDialog2.show();

                        // Dismisses the shared progressDialog field only after the student dialog
                        // is shown.
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void error(Throwable error) {
                    // Fallback: asks for one student with the same session code and shows it the
                    // same way.
                    new PostAsyncViewEtudiant().execute(codeEncadrement);
                    Log.e("Error >>> an object: ",String.valueOf(error.getMessage()));
                }
            });
            return objEtudiants;
        }

    }

    /**
     * Fetches a single student for a session and shows it in the same dialog layout as the full
     * list.
     */
    @SuppressLint("StaticFieldLeak")
    public class PostAsyncViewEtudiant extends AsyncTask<String, String, EncVueWebEtudiantSvc>{

        @Override
        protected EncVueWebEtudiantSvc doInBackground(String... strings) {
            String codeEncadrement=strings[0];
            ImplementationWebServiceMorpheus.getInstance().getEtudiantEncadrement(codeEncadrement, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<EncVueWebEtudiantSvc>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<EncVueWebEtudiantSvc> response) {
                    if (response != null){
                        objEtudiant = response.EncVueWebEtudiantSvc;
                        ArrayList<EncVueWebEtudiantSvc> newobjEtudiant = new ArrayList<>();
                        // Wrapped in a one-element list so the list-based EncEtudiantAdapter can
                        // show it.
                        newobjEtudiant.add(objEtudiant);
                        LayoutInflater layoutInflater = getLayoutInflater();
                        final View customview = layoutInflater.inflate(R.layout.fragment_list_default, null);
                        final Dialog mBottomSheeDialog = new Dialog(EnsListEncadrementActivity.this);
                        mBottomSheeDialog.setContentView(customview);
                        ImageView imgClose=mBottomSheeDialog.findViewById(R.id.imageView_close);
                        TextView txtTitle=mBottomSheeDialog.findViewById(R.id.title_dialog);
                        txtTitle.setText(R.string.list_of_student);
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mBottomSheeDialog.dismiss();
                            }
                        });
                        EncEtudiantAdapter etudiantAdapter=new EncEtudiantAdapter(getApplicationContext(),newobjEtudiant);
                        etudiantAdapter.notifyDataSetChanged();
                        ListView listView = (ListView) customview.findViewById(R.id.listViewDefault);
                        listView.setAdapter(etudiantAdapter);
                        mBottomSheeDialog.show();

                    }
                    // Dismissed whether or not the response was null.
                    progressDialog.dismiss();
                }

                @Override
                public void error(Throwable error) {
                    progressDialog.dismiss();
                    Log.e("Error >>>>",String.valueOf(error.getMessage()));
                    // On error an information dialog with the no-session message appears, and
                    // closing it finishes the activity.
                    new ViewDialog().showDialogWithActionOnClose(EnsListEncadrementActivity.this, getString(R.string.information), getString(R.string.no_enc), new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            });
            // Returns the field's value when doInBackground ends, which is null or an earlier
            // student unless the success callback has already run.
            return objEtudiant;
        }

    }

    /**
     * Read-only student adapter: each row shows nom and prenom joined by a space, and the class
     * code; rows carry no selection.
     */
    public class EncEtudiantAdapter extends ArrayAdapter<EncVueWebEtudiantSvc> {
        private Context mContext;
        private static final int HIGHLIGHT_COLOR = -1717836033;
        private List<EncVueWebEtudiantSvc> listEtudiant;

        /**
         * Keeps the same list given to super, so getCount, getItem and the inherited getPosition
         * agree.
         */
        EncEtudiantAdapter(@NonNull Context context, @SuppressLint("SupportAnnotationUsage") @LayoutRes ArrayList<EncVueWebEtudiantSvc> etudiants) {
            super(context, 0, etudiants);
            mContext=context;
            listEtudiant=etudiants;

        }

        @Override
        public int getCount() {
            return listEtudiant.size();
        }

        @Nullable
        @Override
        public EncVueWebEtudiantSvc getItem(int position) {
            return listEtudiant.get(position);
        }

        @Override
        public int getPosition(@Nullable EncVueWebEtudiantSvc item) {
            return super.getPosition(item);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            final ViewHolder holder;
            // Inflates only when no view is recycled; otherwise reuses the holder kept in the tag.
            if (convertView==null){
                convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_list_etudiant,parent,false);
                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }
            final EncVueWebEtudiantSvc item=listEtudiant.get(position);
            holder.nomEtudiant.setText(String.format("%s %s", item.getNomEtudiant(), item.getPrenomEtudiant()));
            holder.classeEtudiant.setText(item.getCodeclasse());
            return convertView;
        }


        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Caches the student row's child views once per inflated row.
         */
        class ViewHolder{
            View view;
            TextView nomEtudiant,classeEtudiant;
            ImageView imgEnc;
            private ViewHolder(View view){
                this.view=view;
                nomEtudiant=(TextView) view.findViewById(R.id.txtNom);
                classeEtudiant=(TextView) view.findViewById(R.id.txtClasse);
                imgEnc=(ImageView)view.findViewById(R.id.imageEnc);
            }
        }

    }

    /**
     * Sends the accept payload; success shows a confirmation and reloads the list, a null response
     * clears the list and shows an error dialog, and a failure shows an error toast.
     */
    @SuppressLint("StaticFieldLeak")
    private class acceptOrValidateEnc extends AsyncTask<String, String, String>{

        @Override
        protected String doInBackground(String... json) {
            // A one-element array lets the anonymous callback store the result, since a captured
            // local must be effectively final; it holds null unless success has already run when
            // doInBackground returns.
            final String[] val = new String[1];
            String value=json[0];
            ViewDialog alert=new ViewDialog();
            ImplementationWebServiceMorpheus.getInstance().validateOrAcceptEnc(value, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<String>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<String> response) {
                    progressDialogValidation.dismiss();
                    if (response != null) {
                        val[0] = response.Result;
                        alert.showDialog(EnsListEncadrementActivity.this, getString(R.string.information), getString(R.string.enc_validated));
                        // Reloads with the stored year and teacher ids so accepted rows show their
                        // new state.
                        new PostAsyncListEncadrement().execute(idAnnee,idEnseignant);
                    } else {
                        // A null response empties the list before the error dialog is shown.
                        listViewEnc.setAdapter(null);
                        alert.showDialog(EnsListEncadrementActivity.this, getString(R.string.information), getString(R.string.error_occured));
                    }
                }
                @Override
                public void error(Throwable error) {
                    progressDialogValidation.dismiss();
                    Log.e("Error",String.valueOf(error.getMessage()));
                    TastyToast.makeText(EnsListEncadrementActivity.this,"Oups, une erreur s'est produite", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }
            });
            return val[0];
        }

        @Override
        protected void onPostExecute(String strval) {
            // Shows a non-cancelable progressDialog and starts another list request; that
            // request's callback dismisses it.
            progressDialog=ProgressDialog.show(EnsListEncadrementActivity.this, getResources().getString(R.string.please_wait),
                    getResources().getString(R.string.wait_enc), true);
            progressDialog.setCancelable(false);
            new PostAsyncListEncadrement().execute(idAnnee,idEnseignant);
        }
    }
}
