/*
 * Shows a student's supervision sessions and, on request, the supervisors of one session, all
 * fetched from the Morpheus web service. onCreate checks connectivity, shows a blocking progress
 * dialog and starts the session-list request with the enrolment id read from Storage. If that
 * request fails, a single-session request runs instead and appends its result to the shared
 * arrayListEnc. Each row's button starts the supervisor-list request for that session, which falls
 * back to a single-supervisor request on failure; both paths show their result in a Dialog built
 * on the same adapter. The service callbacks set the views and dismiss the shared progressDialog.
 */
package seed.prie.iuc.morpheusApp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.entities.EncVueWebEncadrementSvc;
import seed.prie.iuc.morpheusApp.entities.EncVueWebEncadreur;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.tools.Tools;
import seed.prie.iuc.morpheusApp.tools.ViewDialog;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The tasks and adapters below are inner classes so they can reach these fields and the activity's
 * methods such as getString, finish and startActivity.
 */
public class EtudiantListEncadrementActivity extends AppCompatActivity {

    /**
     * Rows behind the session list: the list request replaces it with the server's list, while the
     * single-session fallback appends to it.
     */
    ArrayList<EncVueWebEncadrementSvc> arrayListEnc = new ArrayList<>();

    /**
     * Last session from the single-session request, appended to arrayListEnc and returned from
     * that task.
     */
    EncVueWebEncadrementSvc objEnc = null;
    /**
     * Last supervisor from the single-supervisor request, wrapped in a one-element list for the
     * dialog.
     */
    EncVueWebEncadreur objEncadreur = null;
    /**
     * Created in onCreate on the online branch only, and dismissed from the task callbacks,
     * including those of tasks started later from row buttons.
     */
    private ProgressDialog progressDialog;
    private TextView txtAnneeAcad;
    private ListView listViewEnc;
    /**
     * Id of the session whose button was clicked last; it is passed to PostAsyncListEncadreurs.
     */
    String idEncadrement;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its custom fonts are applied to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etudiant_list_encadrement);


        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back));
        // The toolbar arrow goes through onBackPressed, so it behaves like the system Back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EtudiantListEncadrementActivity.this.onBackPressed();
            }
        });

        txtAnneeAcad = findViewById(R.id.txtYear);
        listViewEnc = findViewById(R.id.listEnc);

        // Offline, no request is made; the dialog's close action finishes the activity, since
        // there is nothing to show.
        if (Tools.isOnline(getApplicationContext())) {
            // Indeterminate and not cancellable, so the screen stays blocked until a callback
            // dismisses it.
            progressDialog = ProgressDialog.show(EtudiantListEncadrementActivity.this, getResources().getString(R.string.please_wait), getResources().getString(R.string.wait_enc), true);
            progressDialog.setCancelable(false);
            // The stored enrolment id becomes params[0] in doInBackground.
            new PostAsyncListEncadrement().execute(Storage.getString("ID_INSCRIPTION"));
        } else {
            ViewDialog alert = new ViewDialog();
            alert.showDialogWithActionOnClose(this, getString(R.string.error_connection),
                    getString(R.string.must_be_connected_), new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
        }
    }

    /**
     * Requests every session of the enrolment; the results reach the screen through the callback,
     * which sets arrayListEnc, the year text and the adapter.
     */
    @SuppressLint("StaticFieldLeak")
    private class PostAsyncListEncadrement extends AsyncTask<String, String, ArrayList<EncVueWebEncadrementSvc>> {

        @Override
        protected ArrayList<EncVueWebEncadrementSvc> doInBackground(String... params) {
            ArrayList<EncVueWebEncadrementSvc> encList = new ArrayList<>();

            ImplementationWebServiceMorpheus.getInstance().getEncadrementEtudiant(params[0], new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EncVueWebEncadrementSvc>>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EncVueWebEncadrementSvc>> response) {
                    if (response != null){

                        // This replaces arrayListEnc rather than adding to it, so the adapter
                        // shows exactly the server's list.
                        arrayListEnc = response.EncVueWebEncadrementSvc;

                        txtAnneeAcad.setText(Storage.getString("ANNEE_ACADEMIQUE"));

                        // A new adapter is made for each response; it keeps arrayListEnc itself as
                        // its list.
                        EncEncadrementEtudiantAdapter encsEtudiantAdapter =
                                new EncEncadrementEtudiantAdapter(getApplicationContext(), arrayListEnc);

                        encsEtudiantAdapter.notifyDataSetChanged();

                        listViewEnc.setAdapter(encsEtudiantAdapter);

                        // Only a non-null response dismisses the progress dialog on this path.
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void error(Throwable error) {

                    // the list could not be read, retry as a single encadrement
                    new PostAsyncEncadrement().execute(Storage.getString("ID_INSCRIPTION"));

                    // Logged after the fallback has started; String.valueOf turns a null message
                    // into the text null.
                    Log.e("Error >>> an object: ", String.valueOf(error.getMessage()));
                }
            });

            return encList;
        }

        @Override
        protected void onPostExecute(ArrayList<EncVueWebEncadrementSvc> result) {}
    }

    /**
     * Fallback for a single session: it appends the result to arrayListEnc and shows the list, or
     * on failure tells the student and closes the screen.
     */
    @SuppressLint("StaticFieldLeak")
    private class PostAsyncEncadrement extends AsyncTask<String, String, EncVueWebEncadrementSvc> {

        @Override
        protected EncVueWebEncadrementSvc doInBackground(String... params) {

            ImplementationWebServiceMorpheus.getInstance().getEncadrementEtudiantSingle(params[0], new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<EncVueWebEncadrementSvc>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<EncVueWebEncadrementSvc> response) {

                    if (response != null){

                        objEnc = response.EncVueWebEncadrementSvc;

                        // The list request failed, so arrayListEnc was never replaced and is still
                        // the empty list from the field initialiser; the list therefore ends up
                        // with one row.
                        arrayListEnc.add(objEnc);

                        txtAnneeAcad.setText(Storage.getString("ANNEE_ACADEMIQUE"));

                        EncEncadrementEtudiantAdapter encsEtudiantAdapter =
                                new EncEncadrementEtudiantAdapter(getApplicationContext(), arrayListEnc);

                        encsEtudiantAdapter.notifyDataSetChanged();

                        listViewEnc.setAdapter(encsEtudiantAdapter);
                    }

                    // Dismissed for a null response too, unlike the list path.
                    progressDialog.dismiss();
                }

                @Override
                public void error(Throwable error) {

                    progressDialog.dismiss();

                    Log.e("Error >>>>", String.valueOf(error.getMessage()));

                    ViewDialog customDialog = new ViewDialog();

                    // finish() runs when this dialog closes, so the student leaves the screen
                    // instead of seeing an empty list.
                    customDialog.showDialogWithActionOnClose(EtudiantListEncadrementActivity.this, getString(R.string.information),
                            getString(R.string.no_enc), new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                }
            });

            return objEnc;
        }
    }

    /**
     * Fallback for a single supervisor, started when PostAsyncListEncadreurs fails; it shows the
     * one result in the same dialog layout as the list.
     */
    @SuppressLint("StaticFieldLeak")
    public class PostAsyncEncadreur extends AsyncTask<String, String, EncVueWebEncadreur> {

        @Override
        protected EncVueWebEncadreur doInBackground(String... params) {

            ImplementationWebServiceMorpheus.getInstance().getEncadreurEncadrementSingle(params[0], new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<EncVueWebEncadreur>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<EncVueWebEncadreur> response) {

                    if (response != null){
                        // A one-element list lets EncEncadreurEtudiantAdapter, which takes a list,
                        // be reused for a single supervisor.
                        ArrayList<EncVueWebEncadreur> list = new ArrayList<EncVueWebEncadreur>();

                        objEncadreur = response.EncVueWebEncadreur;

                        list.add(objEncadreur);

                        LayoutInflater inflater = getLayoutInflater();
                        // Inflated without a parent and then set as the dialog's content, so the
                        // dialog's findViewById calls below can reach the close icon and the
                        // title.
                        View dialoglayout = inflater.inflate(R.layout.fragment_list_default, null);

                        final Dialog dialogList = new Dialog(EtudiantListEncadrementActivity.this);

                        dialogList.setContentView(dialoglayout);

                        ImageView cancel = dialogList.findViewById(R.id.imageView_close);
                        TextView title = dialogList.findViewById(R.id.title_dialog);
                        title.setText(getText(R.string.list_encadreur));

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogList.dismiss();
                            }
                        });


                        EncEncadreurEtudiantAdapter enc = new EncEncadreurEtudiantAdapter(getApplicationContext(), list);

                        enc.notifyDataSetChanged();

                        ListView lv = dialoglayout.findViewById(R.id.listViewDefault);
                        lv.setAdapter(enc);

                        dialogList.show();
                    }

                    // Dismissed whether or not the response was null.
                    progressDialog.dismiss();
                }

                @Override
                public void error(Throwable error) {

                    progressDialog.dismiss();

                    Log.e("Error >>>>", String.valueOf(error.getMessage()));

                    ViewDialog customDialog = new ViewDialog();

                    // The sessions stay listed, so this dialog only informs.
                    customDialog.showDialog(EtudiantListEncadrementActivity.this, getString(R.string.information),
                            getString(R.string.no_enc));
                }
            });

            return objEncadreur;
        }
    }


    /**
     * Renders each session row: its title, the validated meeting count, the formatted end date, a
     * numbered round badge, and a button that loads that session's supervisors.
     */
    public class EncEncadrementEtudiantAdapter extends ArrayAdapter<EncVueWebEncadrementSvc> {

        private Context mContext;
        private List<EncVueWebEncadrementSvc> encsList = new ArrayList<>();
        private TextDrawable.IBuilder mDrawableBuilder;
        private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

        EncEncadrementEtudiantAdapter(@NonNull Context context, @SuppressLint("SupportAnnotationUsage") @LayoutRes ArrayList<EncVueWebEncadrementSvc> list) {
            // Resource id 0 is passed because getView inflates its own row layout, so
            // ArrayAdapter's default row view is never used.
            super(context, 0, list);
            // round() makes circular text badges; one builder serves every row.
            mDrawableBuilder = TextDrawable.builder().round();
            mContext = context;
            // The caller's list is kept, so getCount, getItem and getView read arrayListEnc
            // directly.
            encsList = list;
        }

        @Override
        public int getCount() {
            return encsList.size();
        }

        @Override
        @Nullable
        public EncVueWebEncadrementSvc getItem(int position) {
            return encsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getPosition(@Nullable EncVueWebEncadrementSvc item) {
            // Delegates to ArrayAdapter.getPosition, which searches the adapter's list for the
            // item.
            return super.getPosition(item);
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            ViewHolder holder;

            // A recycled row already carries its ViewHolder as its tag, so only new rows are
            // inflated and do the findViewById lookups.
            if (convertView == null) {

                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_list_etudiant_enc, parent, false);

                holder = new ViewHolder(convertView);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Every view below is set again on each call, because a recycled row still shows the
            // previous item's values.
            final EncVueWebEncadrementSvc objEnc = encsList.get(position);

            holder.libelleEnc.setText(objEnc.getLibelleSessionEnc());
            // For example, a count of 3 shows as 3, a space, then the meeting string.
            holder.rencontreEnc.setText(String.format("%s %s", objEnc.getNbRencontreValid(), getContext().getString(R.string.meeting)));



            String dateString = objEnc.getDateFinSessionEnc();
            // The server timestamp is cut down to day/month/year and its time part is dropped.
            // Both formats use the default locale and time zone, so the day that is parsed is the
            // day that is printed.
            SimpleDateFormat fromDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat toDate = new SimpleDateFormat("dd/MM/yyyy");

            // dF stays null when there is no date or parsing fails. The exception is only printed.
            Date dF = null;
            try {
                if (dateString != null) dF = fromDate.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The end_date text and the date are joined with no separator, so any spacing must
            // come from the string resource. Without a readable date only the text is shown.
            holder.dateFin.setText(String.format("%s%s", getContext().getString(R.string.end_date), dF == null ? "" : toDate.format(dF)));


            // numbered badge, colored from the item
            int color = mColorGenerator.getColor(objEnc);
            // The badge is the index that getPosition finds for the item plus one, so the item at
            // index 2 shows 3; the number comes from a search for the item, not from position.
            int number = getPosition(objEnc) + 1;
            TextDrawable drawable = mDrawableBuilder.build(String.valueOf(number), color);
            holder.imageNumber.setImageDrawable(drawable);


            // The listener is set on every bind so that a recycled row starts the request for the
            // item it now shows.
            holder.btnShowEnc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stored on the activity before the request starts.
                    idEncadrement = objEnc.getIdEncadrement();

                    // Each click starts a new request and, on success, opens a new dialog.
                    new PostAsyncListEncadreurs().execute(idEncadrement);

                }
            });

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Holds the row's views, found once when the row is inflated.
         */
        class ViewHolder {

            TextView libelleEnc;
            TextView rencontreEnc;
            TextView dateFin;
            Button btnShowEnc;
            View view;

            ImageView imageSelection;
            ImageView imageNumber;


            private ViewHolder(View view) {
                this.view = view;

                imageSelection = view.findViewById(R.id.imageSelection);
                imageNumber = view.findViewById(R.id.imageNumber);

                libelleEnc = view.findViewById(R.id.txtLibelleEnc);
                rencontreEnc = view.findViewById(R.id.txtRencontre);
                dateFin = view.findViewById(R.id.txtDateFin);
                btnShowEnc = view.findViewById(R.id.btn_show);
            }
        }
    }

    /**
     * Renders supervisor rows: name, role, phone number, and a button that opens the dialer with
     * that number.
     */
    public class EncEncadreurEtudiantAdapter extends ArrayAdapter<EncVueWebEncadreur> {

        private Context mContext;
        private List<EncVueWebEncadreur> encsList = new ArrayList<>();

        EncEncadreurEtudiantAdapter(@NonNull Context context, @SuppressLint("SupportAnnotationUsage") @LayoutRes ArrayList<EncVueWebEncadreur> list) {
            super(context, 0, list);
            mContext = context;
            encsList = list;
        }

        @Override
        public int getCount() {
            return encsList.size();
        }

        @Override
        @Nullable
        public EncVueWebEncadreur getItem(int position) {
            return encsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getPosition(@Nullable EncVueWebEncadreur item) {
            return super.getPosition(item);
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {

                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_list_encadreur, parent, false);

                holder = new ViewHolder(convertView);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            final EncVueWebEncadreur objEnc = encsList.get(position);

            // Surname first: the format gives getNomPers, a space, then getPrenomPers.
            holder.nomEnc.setText(String.format("%s %s", objEnc.getNomPers(), objEnc.getPrenomPers()));
            holder.roleEnc.setText(objEnc.getLibelleRole());
            holder.numEnc.setText(objEnc.getTelPers());

            holder.btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user, so no call permission is needed; fromParts puts the
                    // number in as the scheme-specific part of a tel URI.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", objEnc.getTelPers(), null));

                    // Started from the activity rather than from mContext, which is the
                    // application context here and would need a new-task flag to start an
                    // activity.
                    startActivity(callIntent);
                }
            });

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Holds the row's views, found once when the row is inflated.
         */
        class ViewHolder {

            TextView nomEnc;
            TextView roleEnc;
            TextView emailEnc;
            TextView numEnc;
            View view;

            LinearLayout btnSendEmail;
            LinearLayout btnCall;

            ImageView imgEnc;


            private ViewHolder(View view) {
                this.view = view;

                nomEnc = view.findViewById(R.id.txtNom);
                roleEnc = view.findViewById(R.id.txtRoleEnc);
                numEnc = view.findViewById(R.id.txtPhone);

                btnCall = view.findViewById(R.id.btn_call);

                imgEnc = view.findViewById(R.id.imageEnc);

            }
        }


    }


    /**
     * Requests every supervisor of one session, with the session id as params[0]; it shows them in
     * a dialog on success and falls back to PostAsyncEncadreur on failure.
     */
    @SuppressLint("StaticFieldLeak")
    public class PostAsyncListEncadreurs extends AsyncTask<String, String, ArrayList<EncVueWebEncadreur>> {

        @Override
        protected ArrayList<EncVueWebEncadreur> doInBackground(final String... params) {
            ArrayList<EncVueWebEncadreur> encList = new ArrayList<>();

            ImplementationWebServiceMorpheus.getInstance().getEncadreursEncadrement(params[0], new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EncVueWebEncadreur>>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EncVueWebEncadreur>> response) {
                    if (response != null){

                        ArrayList<EncVueWebEncadreur> list = response.EncVueWebEncadreur;

                        LayoutInflater inflater = getLayoutInflater();
                        View dialoglayout = inflater.inflate(R.layout.fragment_list_default, null);

                        final Dialog dialogList = new Dialog(EtudiantListEncadrementActivity.this);

                        dialogList.setContentView(dialoglayout);

                        ImageView cancel = dialogList.findViewById(R.id.imageView_close);
                        TextView title = dialogList.findViewById(R.id.title_dialog);
                        title.setText(getText(R.string.list_encadreur));

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogList.dismiss();
                            }
                        });


                        // The adapter keeps the response's list as its own.
                        EncEncadreurEtudiantAdapter enc = new EncEncadreurEtudiantAdapter(getApplicationContext(), list);

                        enc.notifyDataSetChanged();

                        ListView lv = dialoglayout.findViewById(R.id.listViewDefault);
                        lv.setAdapter(enc);

                        dialogList.show();

                        // Only a non-null response dismisses the progress dialog here; on error,
                        // the fallback task's callbacks do it.
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void error(Throwable error) {

                    // the list could not be read, retry as a single encadreur
                    new PostAsyncEncadreur().execute(params[0]);

                    // Logged after the fallback has started; a null message is logged as the text
                    // null.
                    Log.e("Error >>> an object: ", String.valueOf(error.getMessage()));
                }
            });

            return encList;
        }
    }




}
