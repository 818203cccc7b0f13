/*
 * Holds one course row as a Sugar ORM record, mostly String fields plus several Date values, a
 * Boolean flag and two int hour volumes. Sugar ORM stores each field as a column of the table it
 * derives from this class, so adding or renaming a field changes that table. Every accessor reads
 * or writes one field, except getStatutCours, which rewrites statutCours from idPointageCours
 * before returning it. A status read through the getter can therefore differ from the one last
 * passed to setStatutCours.
 */
package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

import java.util.Date;

public class CoursSuivi extends SugarRecord {

    private String idCours;
    private String idQuartier;
    private String idPointageCours;
    private String idPointage;
    private String idClasse;
    private String idGroupe;
    private String idProgrammerClassUnival;
    private String idProgOfficiel;
    private String idUnitevaleur;
    private String idMatiere;
    private String idEnseignant;
    /**
     * heureCours is a String while HeureDebutCours and HeureFinCours are Date values; nothing here
     * keeps them in step, so setting one leaves the others as they were.
     */
    private String heureCours;
    /**
     * The capitalised fields are assigned in their setters without `this.` because the parameter
     * name differs in case; renaming a parameter to the exact field spelling would turn that line
     * into a self-assignment and the field would stay null.
     */
    private String ClassesCours;
    private String GroupeCours;
    private String codeUnitevaleur;
    private String libelleMatiere;
    private Date dateCours;
    /**
     * A Boolean wrapper, so it stays null until set; unboxing getCocher() into a boolean on a
     * fresh object throws NullPointerException.
     */
    private Boolean cocher;
    private Date HeureDebutCours;
    private Date HeureFinCours;
    private Date HdebutPoint;
    private Date HfinPoint;
    private String NomQuartier;
    /**
     * Can be changed just by calling getStatutCours, so its stored value depends on whether that
     * getter ran before the record was saved.
     */
    private String statutCours;
    private String idTranchehor;
    private String codeComposant;
    private String valeurComp;

    private String CodeSalle;
    private String codeTypecours;
    /**
     * VhCm, VhPp, VhTd and VhTp are text, so any arithmetic on them needs parsing first, unlike
     * the two int volumes below.
     */
    private String VhCm;
    private String VhPp;
    private String VhTd;
    private String VhTp;
    /**
     * Primitive ints start at 0, so a row whose volumes were never set reads as zero rather than
     * null.
     */
    private int VhProgrammer = 0;
    private int VhEffectue = 0;


    public String getIdCours() {
        return idCours;
    }

    public void setIdCours(String idCours) {
        this.idCours = idCours;
    }

    public String getIdQuartier() {
        return idQuartier;
    }

    public void setIdQuartier(String idQuartier) {
        this.idQuartier = idQuartier;
    }

    public String getIdPointageCours() {
        return idPointageCours;
    }

    public void setIdPointageCours(String idPointageCours) {
        this.idPointageCours = idPointageCours;
    }

    public String getIdPointage() {
        return idPointage;
    }

    public void setIdPointage(String idPointage) {
        this.idPointage = idPointage;
    }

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

    public String getIdProgrammerClassUnival() {
        return idProgrammerClassUnival;
    }

    public void setIdProgrammerClassUnival(String idProgrammerClassUnival) {
        this.idProgrammerClassUnival = idProgrammerClassUnival;
    }

    public String getIdProgOfficiel() {
        return idProgOfficiel;
    }

    public void setIdProgOfficiel(String idProgOfficiel) {
        this.idProgOfficiel = idProgOfficiel;
    }

    public String getIdUnitevaleur() {
        return idUnitevaleur;
    }

    public void setIdUnitevaleur(String idUnitevaleur) {
        this.idUnitevaleur = idUnitevaleur;
    }

    public String getIdMatiere() {
        return idMatiere;
    }

    public void setIdMatiere(String idMatiere) {
        this.idMatiere = idMatiere;
    }

    public String getIdEnseignant() {
        return idEnseignant;
    }

    public void setIdEnseignant(String idEnseignant) {
        this.idEnseignant = idEnseignant;
    }

    public String getIdTranchehor() {
        return idTranchehor;
    }

    public void setIdTranchehor(String idTranchehor) {
        this.idTranchehor = idTranchehor;
    }

    public String getCodeComposant() {
        return codeComposant;
    }

    public void setCodeComposant(String codeComposant) {
        this.codeComposant = codeComposant;
    }

    public String getValeurComp() {
        return valeurComp;
    }

    public void setValeurComp(String valeurComp) {
        this.valeurComp = valeurComp;
    }

    public String getHeureCours() {
        return heureCours;
    }

    public void setHeureCours(String heureCours) {
        this.heureCours = heureCours;
    }

    public String getClassesCours() {
        return ClassesCours;
    }

    public void setClassesCours(String classesCours) {
        ClassesCours = classesCours;
    }

    public String getGroupeCours() {
        return GroupeCours;
    }

    public void setGroupeCours(String groupeCours) {
        GroupeCours = groupeCours;
    }

    public String getCodeUnitevaleur() {
        return codeUnitevaleur;
    }

    public void setCodeUnitevaleur(String codeUnitevaleur) {
        this.codeUnitevaleur = codeUnitevaleur;
    }

    public String getLibelleMatiere() {
        return libelleMatiere;
    }

    public void setLibelleMatiere(String libelleMatiere) {
        this.libelleMatiere = libelleMatiere;
    }

    /**
     * Returns the stored Date object itself, not a copy, so a caller that mutates it changes this
     * record's date; the four time getters below behave the same way.
     */
    public Date getDateCours() {
        return dateCours;
    }

    public void setDateCours(Date dateCours) {
        this.dateCours = dateCours;
    }

    public Boolean getCocher() {
        return cocher;
    }

    public void setCocher(Boolean cocher) {
        this.cocher = cocher;
    }

    public Date getHeureDebutCours() {
        return HeureDebutCours;
    }

    public void setHeureDebutCours(Date heureDebutCours) {
        HeureDebutCours = heureDebutCours;
    }

    public Date getHeureFinCours() {
        return HeureFinCours;
    }

    public void setHeureFinCours(Date heureFinCours) {
        HeureFinCours = heureFinCours;
    }

    public Date getHdebutPoint() {
        return HdebutPoint;
    }

    public void setHdebutPoint(Date hdebutPoint) {
        HdebutPoint = hdebutPoint;
    }

    public Date getHfinPoint() {
        return HfinPoint;
    }

    public void setHfinPoint(Date hfinPoint) {
        HfinPoint = hfinPoint;
    }

    public String getNomQuartier() {
        return NomQuartier;
    }

    public void setNomQuartier(String nomQuartier) {
        NomQuartier = nomQuartier;
    }

    public String getCodeSalle() {
        return CodeSalle;
    }

    public void setCodeSalle(String codeSalle) {
        CodeSalle = codeSalle;
    }

    public String getCodeTypecours() {
        return codeTypecours;
    }

    public void setCodeTypecours(String codeTypecours) {
        this.codeTypecours = codeTypecours;
    }

    public String getVhCm() {
        return VhCm;
    }

    public void setVhCm(String vhCm) {
        VhCm = vhCm;
    }

    public String getVhPp() {
        return VhPp;
    }

    public void setVhPp(String vhPp) {
        VhPp = vhPp;
    }

    public String getVhTd() {
        return VhTd;
    }

    public void setVhTd(String vhTd) {
        VhTd = vhTd;
    }

    public String getVhTp() {
        return VhTp;
    }

    public void setVhTp(String vhTp) {
        VhTp = vhTp;
    }

    public int getVhProgrammer() {
        return VhProgrammer;
    }

    public void setVhProgrammer(int vhProgrammer) {
        VhProgrammer = vhProgrammer;
    }

    public int getVhEffectue() {
        return VhEffectue;
    }

    public void setVhEffectue(int vhEffectue) {
        VhEffectue = vhEffectue;
    }

    /**
     * Derives the status: a non-null idPointageCours forces "Effectué"; otherwise a stored
     * "Encours" is rewritten to "En Cours"; any other value, null included, is returned unchanged.
     * The result is written back into statutCours, so a later save keeps it. Example:
     * idPointageCours "12" with statutCours "Encours" gives "Effectué", because the first branch
     * wins.
     */
    public String getStatutCours() {
        // This branch takes priority over whatever status was set, and clearing idPointageCours
        // afterwards does not bring back the earlier value, which was overwritten.
        if(getIdPointageCours() != null){
            statutCours = "Effectué";
        }else if("Encours".equals(statutCours)){
            statutCours = "En Cours";
        }
        return statutCours;
    }

    /**
     * Stores the value as given, but the next getStatutCours call replaces it with "Effectué"
     * whenever idPointageCours is non-null.
     */
    public void setStatutCours(String statutCours) {
        this.statutCours = statutCours;
    }
}
