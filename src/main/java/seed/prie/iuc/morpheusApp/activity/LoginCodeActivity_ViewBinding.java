/*
 * Binds LoginCodeActivity's annotated view fields to the views with matching layout ids, and sets
 * them to null again on unbind. Each lookup requires the view to exist and to have the stated
 * type; the string names the field for the error message. unbind works once, and a second call
 * throws IllegalStateException.
 */
package seed.prie.iuc.morpheusApp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import seed.prie.iuc.morpheusApp.R;

public class LoginCodeActivity_ViewBinding implements Unbinder {
  private LoginCodeActivity target;

  @UiThread
  public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
    // The window's decor view is the root of the whole window, so ids anywhere in the content
    // layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginCodeActivity_ViewBinding(LoginCodeActivity target, View source) {
    this.target = target;

    // These direct assignments need the activity fields to be non-private and in the same package.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.signin, "field 'btnLogin'", Button.class);
    target.btnVerification = Utils.findRequiredViewAsType(source, R.id.ResendButton, "field 'btnVerification'", Button.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.ResetButton, "field 'btnReset'", Button.class);
    target.editTextNom = Utils.findRequiredViewAsType(source, R.id.nom, "field 'editTextNom'", EditText.class);
    target.editTextPrenom = Utils.findRequiredViewAsType(source, R.id.prenom, "field 'editTextPrenom'", EditText.class);
    target.editTextMail = Utils.findRequiredViewAsType(source, R.id.email, "field 'editTextMail'", EditText.class);
    target.editTextMatricule = Utils.findRequiredViewAsType(source, R.id.matricule, "field 'editTextMatricule'", EditText.class);
    target.editTextNumero = Utils.findRequiredViewAsType(source, R.id.Numero, "field 'editTextNumero'", EditText.class);
    target.editTextCodeValidation = Utils.findRequiredViewAsType(source, R.id.CodeValidation, "field 'editTextCodeValidation'", EditText.class);
    target.imageViewPers = Utils.findRequiredViewAsType(source, R.id.imagePers, "field 'imageViewPers'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginCodeActivity target = this.target;
    // The target is cleared before the fields, so any later unbind call hits the null check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.btnVerification = null;
    target.btnReset = null;
    target.editTextNom = null;
    target.editTextPrenom = null;
    target.editTextMail = null;
    target.editTextMatricule = null;
    target.editTextNumero = null;
    target.editTextCodeValidation = null;
    target.imageViewPers = null;
    target.rootLayout = null;
  }
}
