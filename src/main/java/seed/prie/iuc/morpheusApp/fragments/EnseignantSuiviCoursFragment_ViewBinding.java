/*
 * Connects views found in source to fields of EnseignantSuiviCoursFragment and routes clicks on
 * btnChoiseDate to its onClickDate. unbind clears these links and throws if called a second time.
 * The constructor must run on the UI thread. Every lookup uses the findRequired variants, so a
 * layout missing any of these ids fails at bind time rather than leaving a field null.
 */
package seed.prie.iuc.morpheusApp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import seed.prie.iuc.morpheusApp.R;

public class EnseignantSuiviCoursFragment_ViewBinding implements Unbinder {
  private EnseignantSuiviCoursFragment target;

  /**
   * Holds the date button only for unbind. The button has no field on the target, so this is the
   * only reference used to remove its listener.
   */
  private View view2131230815;

  @UiThread
  public EnseignantSuiviCoursFragment_ViewBinding(final EnseignantSuiviCoursFragment target,
      View source) {
    this.target = target;

    View view;
    // Each of these lookups both finds the view and checks its type, so a view of the wrong class
    // also fails here.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayoutsuivi, "field 'rootLayout'", RelativeLayout.class);
    target.textViewPeriode = Utils.findRequiredViewAsType(source, R.id.TextViewPeriode, "field 'textViewPeriode'", TextView.class);
    target.textViewNombreProgramme = Utils.findRequiredViewAsType(source, R.id.TextViewVhPrevu, "field 'textViewNombreProgramme'", TextView.class);
    target.textViewNombrePointe = Utils.findRequiredViewAsType(source, R.id.TextViewVhEffectues, "field 'textViewNombrePointe'", TextView.class);
    target.textViewNombreNonPointe = Utils.findRequiredViewAsType(source, R.id.TextViewVhNonEffectues, "field 'textViewNombreNonPointe'", TextView.class);
    target.listViewSuivi = Utils.findRequiredViewAsType(source, R.id.ListViewSuivi, "field 'listViewSuivi'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btnChoiseDate, "method 'onClickDate'");
    view2131230815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a Button before onClickDate receives it.
        target.onClickDate(Utils.castParam(p0, "doClick", 0, "onClickDate", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnseignantSuiviCoursFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind hits the check above.
    this.target = null;

    target.rootLayout = null;
    target.textViewPeriode = null;
    target.textViewNombreProgramme = null;
    target.textViewNombrePointe = null;
    target.textViewNombreNonPointe = null;
    target.listViewSuivi = null;

    view2131230815.setOnClickListener(null);
    view2131230815 = null;
  }
}
