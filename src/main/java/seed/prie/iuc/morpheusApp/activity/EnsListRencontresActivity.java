/*
 * Shows a teacher the meetings recorded for them and lets them accept or reject each one. onCreate
 * reads the stored staff record and, when the device is online, opens a progress dialog and starts
 * PostAsyncListRencontres with the teacher's id. That task's web-service callback builds a
 * MsiRencontresAdapter over the returned list and gives it to the RecyclerView, or closes the
 * screen after a dialog when no meeting comes back. Each row's accept and reject buttons start
 * PostAsyncAcceptOrRejectRenc, whose callback reports the outcome and reloads the list once its
 * dialog is closed. The list, adapter, progress dialog, staff record and result fields are shared
 * between these tasks and their callbacks.
 */
package seed.prie.iuc.morpheusApp.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.entities.MsiRencontres;
import seed.prie.iuc.morpheusApp.entities.RhPersonnel;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.tools.Tools;
import seed.prie.iuc.morpheusApp.tools.ViewDialog;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceStudentInfos;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EnsListRencontresActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private MsiRencontresAdapter mAdapter;

    /**
     * Replaced by the list the service returns on each load, and the adapter is built over that
     * same list object.
     */
    ArrayList<MsiRencontres> arrayListRenc = new ArrayList<>();
    private TextView txtAnneeAcad;

    /**
     * Created only in the online branch of onCreate, and dismissed by the callbacks of both tasks.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the statut of the last accept or reject reply; it is written inside the service
     * callback and then read there to pick the message.
     */
    private Boolean result;


    /**
     * Staff record read from Storage in onCreate; its teacher id is sent for the first load and
     * for every reload after an accept or reject.
     */
    RhPersonnel rhPersonnel;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that views inflated by this activity get its
        // font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ens_list_rencontres);

        txtAnneeAcad = (TextView) findViewById(R.id.txtYear);

        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        mRecyclerView = (RecyclerView) findViewById(R.id.listRenc);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        // Read before the online check; the online branch calls getIdEns on it, so that branch
        // needs a record stored under PERSONNE.
        rhPersonnel = (RhPersonnel) Storage.get("PERSONNE", RhPersonnel.class);

        // Offline, no request is made, and closing the error dialog finishes the activity.
        if (Tools.isOnline(getApplicationContext())) {
            progressDialog = ProgressDialog.show(EnsListRencontresActivity.this, getResources().getString(R.string.please_wait),
                    getResources().getString(R.string.wait_meetings), true);
            // Cancelling only closes the dialog; nothing here stops the running task.
            progressDialog.setCancelable(true);
            // The teacher id is passed as a string because the task takes String parameters.
            new PostAsyncListRencontres().execute(String.valueOf(rhPersonnel.getIdEns()));
        } else {

            ViewDialog alert = new ViewDialog();
            alert.showDialogWithActionOnClose(this, getString(R.string.error_connection), getString(R.string.must_be_connected_), new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

    }

    /**
     * Binds each meeting to a row of the layout given at construction: a numbered round badge, the
     * date, three objective texts, and accept and reject buttons that send the meeting's id to the
     * service.
     */
    public class MsiRencontresAdapter extends RecyclerView.Adapter<MsiRencontresAdapter.ViewHolder> {

        private List<MsiRencontres> rencsList;
        private int rowLayout;
        private Context mContext;
        Animation scaleUp;

        // builder used to build the round number drawable of each row
        private TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder().round();
        /**
         * getColor derives a material palette color from the key it is given, here the meeting
         * object, so the color follows the item rather than the row number.
         */
        private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;


        MsiRencontresAdapter(ArrayList<MsiRencontres> RencsList, int rowLayout, Context context) {
            this.rencsList = RencsList;
            this.rowLayout = rowLayout;
            this.mContext = context;

            scaleUp = AnimationUtils.loadAnimation(mContext, R.anim.scale_up_fast);


        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates the row layout passed to the constructor without attaching it; the
            // RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(rowLayout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final MsiRencontres renc = rencsList.get(position);


            // One-based row number for the badge: position 0 shows 1, position 4 shows 5.
            final String count = String.valueOf(position + 1);
            // Date rencontre
            String dateRenc = renc.getJOUR();
            holder.txtDateRenc.setText(dateRenc);

            // Objectifs
            holder.txtContentObjGen.setText(renc.getOBJECTIF_GENERAUX());
            holder.txtContentObjAtt.setText(renc.getOBJECTIF_ATTEINTS());
            holder.txtContentObjFut.setText(renc.getOBJECTIF_FUTURES());


            /* create a number drawable for the row */
            TextDrawable drawableNumber = mDrawableBuilder.build(count, mColorGenerator.getColor(renc));
            holder.imageNumber.setImageDrawable(drawableNumber);

            // Accepter une rencontre
            holder.btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the meeting id with "OUI" to accept; the reject button below sends
                    // "NON", and the task forwards both values unchanged to the service.
                    new PostAsyncAcceptOrRejectRenc().execute(String.valueOf(renc.getID()), "OUI");
                }
            });

            // Refuser une rencontre
            holder.btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new PostAsyncAcceptOrRejectRenc().execute(String.valueOf(renc.getID()), "NON");
                }
            });


            holder.imageExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The buttons layout's visibility stands for the expanded state. When it is
                    // visible, the click hides the three separators, labels, contents and the
                    // buttons and shows the expand icon; otherwise it shows them all and the
                    // collapse icon.
                    if (holder.layoutBtns.getVisibility() == View.VISIBLE) {
                        holder.line1.setVisibility(View.GONE);
                        holder.line2.setVisibility(View.GONE);
                        holder.line3.setVisibility(View.GONE);

                        holder.txtObjFut.setVisibility(View.GONE);
                        holder.txtObjAtt.setVisibility(View.GONE);
                        holder.txtObjGen.setVisibility(View.GONE);

                        holder.txtContentObjGen.setVisibility(View.GONE);
                        holder.txtContentObjAtt.setVisibility(View.GONE);
                        holder.txtContentObjFut.setVisibility(View.GONE);

                        holder.layoutBtns.setVisibility(View.GONE);
                        holder.imageExpand.setImageResource(R.drawable.ic_expand_green);
                    } else {
                        holder.line1.setVisibility(View.VISIBLE);
                        holder.line2.setVisibility(View.VISIBLE);
                        holder.line3.setVisibility(View.VISIBLE);

                        holder.txtObjFut.setVisibility(View.VISIBLE);
                        holder.txtObjAtt.setVisibility(View.VISIBLE);
                        holder.txtObjGen.setVisibility(View.VISIBLE);

                        holder.txtContentObjGen.setVisibility(View.VISIBLE);
                        holder.txtContentObjAtt.setVisibility(View.VISIBLE);
                        holder.txtContentObjFut.setVisibility(View.VISIBLE);

                        holder.layoutBtns.setVisibility(View.VISIBLE);
                        holder.imageExpand.setImageResource(R.drawable.ic_collapse_green);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, giving 0 rows instead of a NullPointerException.
            return (rencsList == null) ? 0 : rencsList.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the item id, so row 3 has id 3.
            return position;
        }

        /**
         * Looks up every view of a row once, when the holder is created, so binding only sets
         * texts, images and listeners.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            View view;

            TextView txtDateRenc, txtContentObjGen, txtContentObjAtt, txtContentObjFut, txtObjGen, txtObjAtt, txtObjFut;
            ImageView imageNumber, imageSelection, imageExpand;
            View line1, line2, line3;
            LinearLayout layoutBtns;

            Button btnAccept, btnReject;

            private ViewHolder(View view) {
                super(view);

                txtDateRenc = view.findViewById(R.id.txtDateRenc);
                txtContentObjGen = view.findViewById(R.id.txtContentGen);
                txtContentObjAtt = view.findViewById(R.id.txtContentAtt);
                txtContentObjFut = view.findViewById(R.id.txtContentFut);

                imageSelection = view.findViewById(R.id.imageSelection);
                imageNumber = view.findViewById(R.id.imageNumber);
                imageExpand = view.findViewById(R.id.imgExpand);

                btnAccept = view.findViewById(R.id.btn_accept);
                btnReject = view.findViewById(R.id.btn_refuse);

                txtObjGen = view.findViewById(R.id.txtObjGen);
                txtObjAtt = view.findViewById(R.id.txtObjAtt);
                txtObjFut = view.findViewById(R.id.txtObjFut);

                line1 = view.findViewById(R.id.line1);
                line2 = view.findViewById(R.id.line2);
                line3 = view.findViewById(R.id.line3);

                layoutBtns = view.findViewById(R.id.layout_buttons);

            }
        }
    }


    /**
     * Sends an accept or reject answer for one meeting: params[0] is the meeting id and params[1]
     * is "OUI" or "NON".
     */
    @SuppressLint("StaticFieldLeak")
    private class PostAsyncAcceptOrRejectRenc extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPostExecute(Boolean result) {

        }

        @Override
        protected Boolean doInBackground(String... params) {

            String idRenc = params[0];
            String oui_or_non = params[1];

            // The callback, not the value returned below, drives what the screen shows.
            ImplementationWebServiceStudentInfos.getInstance().validerOrRefuseRencontre(idRenc, oui_or_non, new ServiceCallback<ImplementationWebServiceStudentInfos.WebServiceResponse<Boolean>>() {
                @Override
                public void success(ImplementationWebServiceStudentInfos.WebServiceResponse<Boolean> response) {
                    // A null response leaves the dialog and the list as they are; only a non-null
                    // response is reported.
                    if (response != null) {

                        result = response.statut;
                        progressDialog.dismiss();

                        // statut true shows the validated message and false the rejected one;
                        // either way, closing the dialog reloads the teacher's meetings so the
                        // list reflects the new state.
                        if (result) {
                            ViewDialog alert = new ViewDialog();
                            alert.showDialogWithActionOnClose(EnsListRencontresActivity.this, getString(R.string.information), "Rencontre validée", new Runnable() {
                                @Override
                                public void run() {
                                    new PostAsyncListRencontres().execute(String.valueOf(rhPersonnel.getIdEns()));
                                }
                            });


                        } else {

                            ViewDialog alert = new ViewDialog();
                            alert.showDialogWithActionOnClose(EnsListRencontresActivity.this, getString(R.string.information), "Rencontre rejetée", new Runnable() {
                                @Override
                                public void run() {
                                    new PostAsyncListRencontres().execute(String.valueOf(rhPersonnel.getIdEns()));
                                }
                            });
                        }

                    }

                }

                @Override
                public void error(Throwable error) {

                    // Dismisses the wait dialog, shows a generic error dialog that neither reloads
                    // nor closes the screen, and logs the message; String.valueOf turns a null
                    // message into "null" so Log.e gets a string.
                    progressDialog.dismiss();
                    ViewDialog alert = new ViewDialog();
                    alert.showDialog(EnsListRencontresActivity.this, getString(R.string.information), "Erreur");

                    Log.e("Error", String.valueOf(error.getMessage()));
                }
            });

            // Returns the shared field as it stands when the service call returns; onPostExecute
            // ignores it.
            return result;

        }


    }


    /**
     * Loads the meetings of the teacher whose id is idEns[0] and fills the RecyclerView from the
     * service callback.
     */
    @SuppressLint("StaticFieldLeak")
    private class PostAsyncListRencontres extends AsyncTask<String, String, ArrayList<MsiRencontres>> {

        @Override
        protected void onPostExecute(ArrayList<MsiRencontres> result) {

        }

        @Override
        protected ArrayList<MsiRencontres> doInBackground(String... idEns) {

            String idEnseignant = idEns[0];

            // appel webService
            ImplementationWebServiceStudentInfos.getInstance().getRencontresByIdEnc(idEnseignant, new ServiceCallback<ImplementationWebServiceStudentInfos.WebServiceResponse<ArrayList<MsiRencontres>>>() {
                @Override
                public void success(ImplementationWebServiceStudentInfos.WebServiceResponse<ArrayList<MsiRencontres>> response) {

                    // The returned list replaces the field and becomes the data of the new
                    // adapter.
                    arrayListRenc = response.MsiRencontres;

                    // For a non-empty list, shows the academic year stored under ANNEE_ACADEMIQUE
                    // and installs a fresh adapter; each load, reloads after an accept or reject
                    // included, builds a new one.
                    if (arrayListRenc.size() > 0) {

                        txtAnneeAcad.setText(Storage.getString("ANNEE_ACADEMIQUE"));

                        mAdapter = new MsiRencontresAdapter(arrayListRenc, R.layout.adapter_list_ens_renc, EnsListRencontresActivity.this);

                        ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(mAdapter);
                        // With firstOnly set to false, the wrapper plays its scale-in animation
                        // each time a row is bound, not only the first time it appears.
                        scaleAdapter.setFirstOnly(false);
                        mRecyclerView.setAdapter(scaleAdapter);

                    } else {
                        // For an empty list, the RecyclerView is cleared before the no_meetings
                        // dialog, and closing that dialog finishes the activity.
                        mRecyclerView.setAdapter(null);
                        ViewDialog alert = new ViewDialog();
                        alert.showDialogWithActionOnClose(EnsListRencontresActivity.this, getString(R.string.information), getString(R.string.no_meetings), new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                    // Dismissed after either branch, so the wait dialog closes once the result is
                    // shown.
                    progressDialog.dismiss();
                }

                @Override
                public void error(Throwable error) {
                    // A failed request shows the same no_meetings message as an empty list and
                    // also finishes the activity on close.
                    progressDialog.dismiss();
                    ViewDialog alert = new ViewDialog();
                    alert.showDialogWithActionOnClose(EnsListRencontresActivity.this, getString(R.string.information), getString(R.string.no_meetings), new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });

                    Log.e("Error", String.valueOf(error.getMessage()));
                }
            });


            // Returns the field as it stands when the service call returns; the screen has already
            // been or will be filled by the callback.
            return arrayListRenc;
        }
    }

}
