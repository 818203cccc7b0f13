/*
 * Sugar ORM record holding one encadrement row, with every value kept as a String except the
 * isChecked flag. Each accessor only reads or writes its own field. Nothing here parses the
 * session date strings or nbRencontreValid, so callers must convert them. isChecked is the only
 * public field and the only primitive; it can be written directly or through setChecked with the
 * same effect.
 */
package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

public class EncVueWebEncadrementSvc extends SugarRecord{

    private String idEncadrement;
    /**
     * A primitive boolean, so it starts false; because it is public, code can change it without
     * going through setChecked.
     */
    public boolean isChecked;
    private String codeEncadrement;
    private String codeEncadreur;
    private String codeSessionEnc;
    /**
     * The session dates are text, so comparing them orders them character by character, which
     * matches time order only if the text format happens to sort that way.
     */
    private String dateDebSessionEnc;
    private String dateFinSessionEnc;
    private String libelleRole;
    private String libelleSessionEnc;
    private String acceptBeforeView;
    /**
     * Kept as a String; a numeric use needs parsing and can fail on empty or non-digit text.
     */
    private String nbRencontreValid;

    public String getCodeEncadrement() {
        return codeEncadrement;
    }

    public void setCodeEncadrement(String codeEncadrement) {
        this.codeEncadrement = codeEncadrement;
    }

    public String getCodeEncadreur() {
        return codeEncadreur;
    }

    public void setCodeEncadreur(String codeEncadreur) {
        this.codeEncadreur = codeEncadreur;
    }

    public String getCodeSessionEnc() {
        return codeSessionEnc;
    }

    public void setCodeSessionEnc(String codeSessionEnc) {
        this.codeSessionEnc = codeSessionEnc;
    }

    public String getDateDebSessionEnc() {
        return dateDebSessionEnc;
    }

    public void setDateDebSessionEnc(String dateDebSessionEnc) {
        this.dateDebSessionEnc = dateDebSessionEnc;
    }

    public String getDateFinSessionEnc() {
        return dateFinSessionEnc;
    }

    public void setDateFinSessionEnc(String dateFinSessionEnc) {
        this.dateFinSessionEnc = dateFinSessionEnc;
    }

    public String getIdEncadrement() {
        return idEncadrement;
    }

    public void setIdEncadrement(String idEncadrement) {
        this.idEncadrement = idEncadrement;
    }

    public String getLibelleRole() {
        return libelleRole;
    }

    public void setLibelleRole(String libelleRole) {
        this.libelleRole = libelleRole;
    }

    public String getLibelleSessionEnc() {
        return libelleSessionEnc;
    }

    public void setLibelleSessionEnc(String libelleSessionEnc) {
        this.libelleSessionEnc = libelleSessionEnc;
    }


    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    /**
     * The method shares its name with the field; Java keeps method and field names apart, so both
     * compile, and this returns exactly what setChecked or a direct write last stored.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public String getAcceptBeforeView() {
        return acceptBeforeView;
    }

    public void setAcceptBeforeView(String acceptBeforeView) {
        this.acceptBeforeView = acceptBeforeView;
    }

    public String getNbRencontreValid() {
        return nbRencontreValid;
    }

    public void setNbRencontreValid(String nbRencontreValid) {
        this.nbRencontreValid = nbRencontreValid;
    }
}
