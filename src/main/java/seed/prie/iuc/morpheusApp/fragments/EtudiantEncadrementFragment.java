/*
 * Inflates the fragment_etudiant_encadrement layout and opens EtudiantListEncadrementActivity when
 * the linearLayoutListEnc row is tapped.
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
import seed.prie.iuc.morpheusApp.activity.EtudiantListEncadrementActivity;

public class EtudiantEncadrementFragment extends Fragment {

    View rootLayout;
    LinearLayout listEnc, listRenc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Passing the container with false lets the layout use the parent's layout parameters
        // while the fragment manager attaches it.
        rootLayout = inflater.inflate(R.layout.fragment_etudiant_encadrement,container,false);

        listEnc = (LinearLayout) rootLayout.findViewById(R.id.linearLayoutListEnc);
        listRenc = (LinearLayout) rootLayout.findViewById(R.id.linearLayoutListRen);
        listEnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The activity is started with no extras, so it gets no data from this screen.
                Intent intent = new Intent(getActivity(), EtudiantListEncadrementActivity.class);
                startActivity(intent);
            }
        });
        return rootLayout;
    }
}
