/*
 * Carries one final mark as six upper-case string fields with getters and setters. It has only the
 * default constructor, extends nothing and is not stored by the ORM, so every field starts null.
 */
package seed.prie.iuc.morpheusApp.entities;

public class ExmNoteExamenFinal {
    /**
     * Field names are kept in upper case. Any mapping done by field name relies on this exact
     * spelling, so renaming a field changes what it binds to.
     */
    private String DECISION_NOTE;
    private String ID_NOTE;

    private String LIBELLE_MATIERE;
    private String PRESENCE_NOTE;
    private String TEXTE_MENTION;
    private String VALEUR_NOTE;

    public String getDECISION_NOTE() {
        return DECISION_NOTE;
    }

    public void setDECISION_NOTE(String DECISION_NOTE) {
        this.DECISION_NOTE = DECISION_NOTE;
    }

    public String getID_NOTE() {
        return ID_NOTE;
    }

    public void setID_NOTE(String ID_NOTE) {
        this.ID_NOTE = ID_NOTE;
    }

    public String getLIBELLE_MATIERE() {
        return LIBELLE_MATIERE;
    }

    public void setLIBELLE_MATIERE(String LIBELLE_MATIERE) {
        this.LIBELLE_MATIERE = LIBELLE_MATIERE;
    }

    public String getPRESENCE_NOTE() {
        return PRESENCE_NOTE;
    }

    public void setPRESENCE_NOTE(String PRESENCE_NOTE) {
        this.PRESENCE_NOTE = PRESENCE_NOTE;
    }

    public String getTEXTE_MENTION() {
        return TEXTE_MENTION;
    }

    public void setTEXTE_MENTION(String TEXTE_MENTION) {
        this.TEXTE_MENTION = TEXTE_MENTION;
    }

    public String getVALEUR_NOTE() {
        return VALEUR_NOTE;
    }

    public void setVALEUR_NOTE(String VALEUR_NOTE) {
        this.VALEUR_NOTE = VALEUR_NOTE;
    }
}
