/*
 * Holds one teacher course record as plain fields with matching getter and setter pairs, and does
 * no checking or conversion. A server reply fills it, and the teacher screens read it back, so
 * every rule about format, nulls and number parsing is kept by the callers.
 */
package seed.prie.iuc.morpheusApp.entities;

/**
 * One teacher's course as sent by the server (EnseignantEmploiDuTempsFragment copies it into
 * EtdCours, EnseignantSuiviCoursFragment into CoursSuivi). Plain class, not stored; the ids are
 * numeric text, turned into BigDecimal by the callers.
 */
public class EtdVueCoursEnseignant {

    /**
     * Null for a group course, which then carries idGroupe instead.
     */
    private String idClasse;
    private String idGroupe;
    /**
     * Each id here is numeric text. new BigDecimal on a blank or non-numeric value throws
     * NumberFormatException, so a caller that converts one must have a real number in it.
     */
    private String idAnneeAcademique;
    private String idCours;
    private String idProgrammerClassUnival;
    private String idEnseignant;
    private String idUnitevaleur;
    private String idQuartier;
    private String idTranchehor;
    /**
     * Year-first "yyyy-MM-dd..." in the list replies; the follow-up screen's single reply
     * parses it "dd-MM-yyyy".
     */
    private String dateCours;
    /**
     * Parsed "yyyy-MM-dd'T'HH:mm:ss" by the timetable and "dd-MM-yyyy" (Tools.FormatDate()) by the follow-up
     * screen, each on its own endpoint. Same for heureFinCours.
     */
    private String heureDebutCours;
    private String heureFinCours;
    private String classesCours;
    private String groupeCours;
    private String codeSalle;
    private String codeTypecours;
    private String codeUnitevaleur;
    private String heureCours;
    private String nomQuartier;
    private String statutCours;
    private String libelleMatiere;
    private String codeComposant;
    /**
     * Hour volumes as text; CoursSuivi keeps them as text and they are parsed as int later.
     */
    private String vhCm;
    /**
     * Like vhCm, these stay text until an int parse. Integer.parseInt throws NumberFormatException
     * on null or an empty string, so a missing volume fails at that later step, not here.
     */
    private String vhPp;
    private String vhTd;
    private String vhTp;
    /**
     * Hours done; 0 when the server sends none.
     */
    private int vhEffectue;
    /**
     * Boxed, so null when the server sends none.
     */
    private Boolean cocher;

    /**
     * Every field starts at its default: each String and cocher are null and vhEffectue is 0. A
     * key missing from the reply keeps that default.
     */
    public EtdVueCoursEnseignant() {
    }

    /**
     * A null result marks a group course; in that case the course is found through getIdGroupe.
     */
    public String getIdClasse() {
        return idClasse;
    }

    public void setIdClasse(String idClasse) {
        this.idClasse = idClasse;
    }

    public String getIdGroupe() {
        return idGroupe;
    }

    public void setIdGroupe(String idGroupe) {
        this.idGroupe = idGroupe;
    }

    public String getIdAnneeAcademique() {
        return idAnneeAcademique;
    }

    public void setIdAnneeAcademique(String idAnneeAcademique) {
        this.idAnneeAcademique = idAnneeAcademique;
    }

    public String getIdCours() {
        return idCours;
    }

    public void setIdCours(String idCours) {
        this.idCours = idCours;
    }

    public String getIdProgrammerClassUnival() {
        return idProgrammerClassUnival;
    }

    public void setIdProgrammerClassUnival(String idProgrammerClassUnival) {
        this.idProgrammerClassUnival = idProgrammerClassUnival;
    }

    public String getIdEnseignant() {
        return idEnseignant;
    }

    public void setIdEnseignant(String idEnseignant) {
        this.idEnseignant = idEnseignant;
    }

    public String getIdUnitevaleur() {
        return idUnitevaleur;
    }

    public void setIdUnitevaleur(String idUnitevaleur) {
        this.idUnitevaleur = idUnitevaleur;
    }

    public String getIdQuartier() {
        return idQuartier;
    }

    public void setIdQuartier(String idQuartier) {
        this.idQuartier = idQuartier;
    }

    public String getIdTranchehor() {
        return idTranchehor;
    }

    public void setIdTranchehor(String idTranchehor) {
        this.idTranchehor = idTranchehor;
    }

    /**
     * Returned exactly as received. Which parse pattern fits depends on the endpoint that filled
     * this object, so a caller must not mix patterns across endpoints.
     */
    public String getDateCours() {
        return dateCours;
    }

    public void setDateCours(String dateCours) {
        this.dateCours = dateCours;
    }

    /**
     * The text is raw. The timetable and the follow-up screen each parse it with their own
     * pattern, and a value from the other endpoint would throw ParseException in that parse.
     */
    public String getHeureDebutCours() {
        return heureDebutCours;
    }

    public void setHeureDebutCours(String heureDebutCours) {
        this.heureDebutCours = heureDebutCours;
    }

    public String getHeureFinCours() {
        return heureFinCours;
    }

    public void setHeureFinCours(String heureFinCours) {
        this.heureFinCours = heureFinCours;
    }

    public String getClassesCours() {
        return classesCours;
    }

    public void setClassesCours(String classesCours) {
        this.classesCours = classesCours;
    }

    public String getGroupeCours() {
        return groupeCours;
    }

    public void setGroupeCours(String groupeCours) {
        this.groupeCours = groupeCours;
    }

    public String getCodeSalle() {
        return codeSalle;
    }

    public void setCodeSalle(String codeSalle) {
        this.codeSalle = codeSalle;
    }

    public String getCodeTypecours() {
        return codeTypecours;
    }

    public void setCodeTypecours(String codeTypecours) {
        this.codeTypecours = codeTypecours;
    }

    public String getCodeUnitevaleur() {
        return codeUnitevaleur;
    }

    public void setCodeUnitevaleur(String codeUnitevaleur) {
        this.codeUnitevaleur = codeUnitevaleur;
    }

    public String getHeureCours() {
        return heureCours;
    }

    public void setHeureCours(String heureCours) {
        this.heureCours = heureCours;
    }

    public String getNomQuartier() {
        return nomQuartier;
    }

    public void setNomQuartier(String nomQuartier) {
        this.nomQuartier = nomQuartier;
    }

    public String getStatutCours() {
        return statutCours;
    }

    public void setStatutCours(String statutCours) {
        this.statutCours = statutCours;
    }

    public String getLibelleMatiere() {
        return libelleMatiere;
    }

    public void setLibelleMatiere(String libelleMatiere) {
        this.libelleMatiere = libelleMatiere;
    }

    public String getCodeComposant() {
        return codeComposant;
    }

    public void setCodeComposant(String codeComposant) {
        this.codeComposant = codeComposant;
    }

    /**
     * Gives the raw text. Adding hours needs one int parse per volume, e.g. "2" and "3" give 5.
     */
    public String getVhCm() {
        return vhCm;
    }

    public void setVhCm(String vhCm) {
        this.vhCm = vhCm;
    }

    public String getVhPp() {
        return vhPp;
    }

    public void setVhPp(String vhPp) {
        this.vhPp = vhPp;
    }

    public String getVhTd() {
        return vhTd;
    }

    public void setVhTd(String vhTd) {
        this.vhTd = vhTd;
    }

    public String getVhTp() {
        return vhTp;
    }

    public void setVhTp(String vhTp) {
        this.vhTp = vhTp;
    }

    /**
     * A zero here means either no hours done or no value sent; the int field cannot tell those two
     * apart.
     */
    public int getVhEffectue() {
        return vhEffectue;
    }

    public void setVhEffectue(int vhEffectue) {
        this.vhEffectue = vhEffectue;
    }

    /**
     * The result is boxed. Unboxing it into a boolean when the server sent none throws
     * NullPointerException, so callers test it for null first.
     */
    public Boolean getCocher() {
        return cocher;
    }

    /**
     * Setting null puts the field back into the same state as a reply that did not include it.
     */
    public void setCocher(Boolean cocher) {
        this.cocher = cocher;
    }
}
