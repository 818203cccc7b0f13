package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

/**
 * Local Sugar ORM table of the courses of the student's class over the loaded window, as sent by
 * the server; the timetable is drawn from it, also offline. Every value is text.
 */
public class EtdVueCours extends SugarRecord {

    /**
     * Only tested against null: the first record without a group id makes the whole list drawn
     * with class labels, otherwise with group labels.
     */
    private String idGroupe;
    /**
     * Year-first server timestamp, parsed with Tools.FormatDateAnneeBegin().
     */
    private String dateCours;
    /**
     * For class courses a year-first timestamp (Tools.FormatDateAnneeBegin()); for group courses
     * "dd-MM-yyyy HH:mm" (Tools.FormatDateHeureMin()). Same for heureFin.
     */
    private String heureDebut;
    private String heureFin;
    /**
     * Teacher name; null draws the course without it.
     */
    private String nomPers;
    private String heureCours;
    private String classesCours;
    private String groupesCours;
    private String codeSalle;
    private String nomQuartier;
    private String codeTypecours;
    private String libelleMatiere;

    /**
     * Needed by Sugar ORM to instantiate rows on load, and by Gson.
     */
    public EtdVueCours() {
    }

    public String getIdGroupe() {
        return idGroupe;
    }

    public void setIdGroupe(String idGroupe) {
        this.idGroupe = idGroupe;
    }

    public String getDateCours() {
        return dateCours;
    }

    public void setDateCours(String dateCours) {
        this.dateCours = dateCours;
    }

    public String getHeureDebut() {
        return heureDebut;
    }

    public void setHeureDebut(String heureDebut) {
        this.heureDebut = heureDebut;
    }

    public String getHeureFin() {
        return heureFin;
    }

    public void setHeureFin(String heureFin) {
        this.heureFin = heureFin;
    }

    public String getNomPers() {
        return nomPers;
    }

    public void setNomPers(String nomPers) {
        this.nomPers = nomPers;
    }

    public String getHeureCours() {
        return heureCours;
    }

    public void setHeureCours(String heureCours) {
        this.heureCours = heureCours;
    }

    public String getClassesCours() {
        return classesCours;
    }

    public void setClassesCours(String classesCours) {
        this.classesCours = classesCours;
    }

    public String getGroupesCours() {
        return groupesCours;
    }

    public void setGroupesCours(String groupesCours) {
        this.groupesCours = groupesCours;
    }

    public String getCodeSalle() {
        return codeSalle;
    }

    public void setCodeSalle(String codeSalle) {
        this.codeSalle = codeSalle;
    }

    public String getNomQuartier() {
        return nomQuartier;
    }

    public void setNomQuartier(String nomQuartier) {
        this.nomQuartier = nomQuartier;
    }

    public String getCodeTypecours() {
        return codeTypecours;
    }

    public void setCodeTypecours(String codeTypecours) {
        this.codeTypecours = codeTypecours;
    }

    public String getLibelleMatiere() {
        return libelleMatiere;
    }

    public void setLibelleMatiere(String libelleMatiere) {
        this.libelleMatiere = libelleMatiere;
    }
}
