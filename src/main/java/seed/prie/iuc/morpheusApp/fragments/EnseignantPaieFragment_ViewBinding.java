/*
 * Connects EnseignantPaieFragment's send button and period list to its fields and handlers. The
 * constructor finds each required view in source, casts it, stores it in the target, and routes
 * button clicks to SendPaySlipRequest and row taps to getItemClick. unbind reverses all of this
 * and may run only once.
 */
package seed.prie.iuc.morpheusApp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import seed.prie.iuc.morpheusApp.R;

public class EnseignantPaieFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats a null value as a sign that a second call was made.
   */
  private EnseignantPaieFragment target;

  /**
   * This field and the next keep the bound views, so unbind can still detach their listeners after
   * clearing the target's fields.
   */
  private View view2131230814;

  private View view2131230737;

  @UiThread
  public EnseignantPaieFragment_ViewBinding(final EnseignantPaieFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnBulletinPaie, "field 'btnBulletinPaie' and method 'SendPaySlipRequest'");
    target.btnBulletinPaie = Utils.castView(view, R.id.btnBulletinPaie, "field 'btnBulletinPaie'", Button.class);
    view2131230814 = view;
    // Clicks pass through ButterKnife's debouncing listener, which ignores repeat clicks in quick
    // succession. castParam checks that the clicked view is a Button before handing it to
    // SendPaySlipRequest.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SendPaySlipRequest(Utils.castParam(p0, "doClick", 0, "SendPaySlipRequest", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ListViewPeriodePaie, "field 'ListViewPeriodePaie' and method 'getItemClick'");
    target.ListViewPeriodePaie = Utils.castView(view, R.id.ListViewPeriodePaie, "field 'ListViewPeriodePaie'", ListView.class);
    view2131230737 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.getItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnseignantPaieFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBulletinPaie = null;
    target.ListViewPeriodePaie = null;

    view2131230814.setOnClickListener(null);
    view2131230814 = null;
    ((AdapterView<?>) view2131230737).setOnItemClickListener(null);
    view2131230737 = null;
  }
}
