/*
 * Shows a screen with two tappable rows. onCreateView inflates the layout, finds both
 * LinearLayouts and gives each a click listener. One row starts EnsListEncadrementActivity and the
 * other starts EnsListRencontresActivity.
 */
package seed.prie.iuc.morpheusApp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.activity.EnsListEncadrementActivity;
import seed.prie.iuc.morpheusApp.activity.EnsListRencontresActivity;

public class EnseignantEncadrementFragment extends Fragment {

    View rootLayout;
    LinearLayout listEnc;
    LinearLayout listRenc;

    public EnseignantEncadrementFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        rootLayout = inflater.inflate(R.layout.fragment_enseignant_encadrement, container, false);

        listEnc = (LinearLayout) rootLayout.findViewById(R.id.linearLayoutListEnc);
        listRenc = (LinearLayout) rootLayout.findViewById(R.id.linearLayoutListRen);

        listEnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras, so the started activity opens with nothing passed
                // from this screen.
                Intent i=new Intent(getActivity(),EnsListEncadrementActivity.class);
                startActivity(i);
            }
        });

        listRenc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getActivity(),EnsListRencontresActivity.class);
                startActivity(i);
            }
        });

        return rootLayout;
    }
}
