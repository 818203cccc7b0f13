/*
 * Stores one mark as a Sugar ORM record of nine string fields. idExamen and idInscription hold the
 * keys of related records as text. Nothing here resolves them, so whoever queries the table does
 * the joins. No value, the mark included, is parsed or validated.
 */
package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

public class ExmNoteExamen extends SugarRecord {

    private String decisionNote;
    /**
     * Link fields are strings compared as text, so "07" and "7" count as different keys.
     */
    private String idExamen;
    private String idInscription;
    private String idNote;
    private String idProgrammerClassUnival;
    private String libelleMatiere;
    private String presenceNote;
    /**
     * Held as a String like every other field here; this class does no boolean conversion.
     */
    private String selected;
    /**
     * The mark stays a string. Any arithmetic or comparison needs the caller to parse it, and
     * parsing fails on empty or non-numeric text.
     */
    private String valeurNote;

    /**
     * Sugar ORM needs this no-arg constructor to build instances when reading rows.
     */
    public ExmNoteExamen() {
    }

    /**
     * Takes nine String arguments in field order. Any two swapped still compile.
     */
    public ExmNoteExamen(String decisionNote, String idExamen, String idInscription, String idNote, String idProgrammerClassUnival, String libelleMatiere, String presenceNote, String selected, String valeurNote) {
        this.decisionNote = decisionNote;
        this.idExamen = idExamen;
        this.idInscription = idInscription;
        this.idNote = idNote;
        this.idProgrammerClassUnival = idProgrammerClassUnival;
        this.libelleMatiere = libelleMatiere;
        this.presenceNote = presenceNote;
        this.selected = selected;
        this.valeurNote = valeurNote;
    }

    public String getDecisionNote() {
        return decisionNote;
    }

    public void setDecisionNote(String decisionNote) {
        this.decisionNote = decisionNote;
    }

    public String getIdExamen() {
        return idExamen;
    }

    public void setIdExamen(String idExamen) {
        this.idExamen = idExamen;
    }

    public String getIdInscription() {
        return idInscription;
    }

    public void setIdInscription(String idInscription) {
        this.idInscription = idInscription;
    }

    public String getIdNote() {
        return idNote;
    }

    public void setIdNote(String idNote) {
        this.idNote = idNote;
    }

    public String getIdProgrammerClassUnival() {
        return idProgrammerClassUnival;
    }

    public void setIdProgrammerClassUnival(String idProgrammerClassUnival) {
        this.idProgrammerClassUnival = idProgrammerClassUnival;
    }

    public String getLibelleMatiere() {
        return libelleMatiere;
    }

    public void setLibelleMatiere(String libelleMatiere) {
        this.libelleMatiere = libelleMatiere;
    }

    public String getPresenceNote() {
        return presenceNote;
    }

    public void setPresenceNote(String presenceNote) {
        this.presenceNote = presenceNote;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getValeurNote() {
        return valeurNote;
    }

    public void setValeurNote(String valeurNote) {
        this.valeurNote = valeurNote;
    }
}
