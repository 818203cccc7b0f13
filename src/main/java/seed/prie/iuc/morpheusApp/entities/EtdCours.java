/*
 * Sugar ORM record describing one course, with ids as BigDecimal, times and the course date as
 * Date values, and the remaining values as Strings. It can be built empty, which Sugar ORM needs
 * when loading rows, or in one step through a thirty-argument constructor whose parameter order
 * differs from the field order. Accessors only read or write their field, and statutCours is
 * returned exactly as stored. The class is also Serializable, so instances can go through Java
 * serialization.
 */
package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * changing a field changes it, and previously serialized instances then fail to deserialize.
 */
public class EtdCours extends SugarRecord implements Serializable {

    private BigDecimal idCours;
    private String valideCours;
    private BigDecimal idPers;
    /**
     * heureDebut and heureFin share one declaration but are set at very different constructor
     * positions, 4th and 29th.
     */
    private Date heureDebut, heureFin;
    /**
     * A text time held next to the two Date times; nothing here derives one from the others, so
     * they can disagree.
     */
    private String heureCours;
    private BigDecimal idClasse;
    private BigDecimal idGroupe;
    private BigDecimal idSalle;
    private BigDecimal idProgrammerClassUnival;
    private BigDecimal idAnneeacademique;
    private BigDecimal idEnseignant;
    private BigDecimal idTypecours;
    private BigDecimal idUnitevaleur;
    private BigDecimal idQuartier;
    private String codeUnitevaleur;
    private String libelleMatiere;
    private String codeSalle;
    private String classesCours;
    private String groupesCours;
    private String codeTypecours;
    private Date dateCours;
    /**
     * A BigDecimal id turned into text with toString can come out in exponent form: new
     * BigDecimal("1E+3").toString() gives "1E+3", while toPlainString gives "1000", which matters
     * when matching it against String ids.
     */
    private BigDecimal trancheHoraire;
    private BigDecimal idPlan;
    /**
     * The only id kept as a String here; every other id is a BigDecimal, so comparisons with it
     * need a conversion.
     */
    private String idComposant;
    private String nomPers;
    private String prenomPers;
    private String telPers;
    private String nomQuartier;
    /**
     * Returned unchanged by getStatutCours; this class applies no status derivation.
     */
    private String statutCours;


    /**
     * Needed by Sugar ORM to create instances when reading rows.
     */
    public EtdCours() {
    }

    /**
     * The parameters follow neither the field order nor any grouping: idQuartier, nomQuartier,
     * statutCours, idGroupe, heureFin and groupesCours come last. Many neighbours share a type,
     * such as idSalle, idProgrammerClassUnival and idAnneeacademique, so passing them in the wrong
     * order still compiles and silently stores values in the wrong fields. heureDebut is argument
     * 4 and heureFin argument 29.
     */
    public EtdCours(BigDecimal idCours, String valideCours, BigDecimal idPers, Date heureDebut, String heureCours, BigDecimal idClasse, BigDecimal idSalle, BigDecimal idProgrammerClassUnival, BigDecimal idAnneeacademique, BigDecimal idEnseignant, BigDecimal idTypecours, BigDecimal idUnitevaleur, String codeUnitevaleur, String libelleMatiere, String codeSalle, String classesCours, String codeTypecours, Date dateCours, BigDecimal trancheHoraire, BigDecimal idPlan, String idComposant, String nomPers, String prenomPers, String telPers, BigDecimal idQuartier, String nomQuartier, String statutCours, BigDecimal idGroupe, Date heureFin, String groupesCours) {
        this.idCours = idCours;
        this.valideCours = valideCours;
        this.idPers = idPers;
        this.heureDebut = heureDebut;
        this.heureCours = heureCours;
        this.idClasse = idClasse;
        this.idSalle = idSalle;
        this.idProgrammerClassUnival = idProgrammerClassUnival;
        this.idAnneeacademique = idAnneeacademique;
        this.idEnseignant = idEnseignant;
        this.idTypecours = idTypecours;
        this.idUnitevaleur = idUnitevaleur;
        this.codeUnitevaleur = codeUnitevaleur;
        this.libelleMatiere = libelleMatiere;
        this.codeSalle = codeSalle;
        this.classesCours = classesCours;
        this.codeTypecours = codeTypecours;
        this.dateCours = dateCours;
        this.trancheHoraire = trancheHoraire;
        this.idPlan = idPlan;
        this.idComposant = idComposant;
        this.nomPers = nomPers;
        this.prenomPers = prenomPers;
        this.telPers = telPers;
        this.idQuartier = idQuartier;
        this.nomQuartier = nomQuartier;
        this.statutCours = statutCours;
        this.idGroupe = idGroupe;
        // heureFin is assigned from the 29th argument, not next to heureDebut.
        this.heureFin = heureFin;
        this.groupesCours = groupesCours;
    }

    public String getClassesCours() {
        return classesCours;
    }

    public void setClassesCours(String classesCours) {
        this.classesCours = classesCours;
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

    public Date getDateCours() {
        return dateCours;
    }

    public void setDateCours(Date dateCours) {
        this.dateCours = dateCours;
    }

    public String getGroupesCours() {
        return groupesCours;
    }

    public void setGroupesCours(String groupesCours) {
        this.groupesCours = groupesCours;
    }

    public String getHeureCours() {
        return heureCours;
    }

    public void setHeureCours(String heureCours) {
        this.heureCours = heureCours;
    }

    /**
     * Returns the stored Date object, not a copy; mutating it changes this course, and the same
     * holds for getHeureFin and getDateCours.
     */
    public Date getHeureDebut() {
        return heureDebut;
    }

    public void setHeureDebut(Date heureDebut) {
        this.heureDebut = heureDebut;
    }

    public Date getHeureFin() {
        return heureFin;
    }

    public void setHeureFin(Date heureFin) {
        this.heureFin = heureFin;
    }

    public BigDecimal getIdAnneeacademique() {
        return idAnneeacademique;
    }

    public void setIdAnneeacademique(BigDecimal idAnneeacademique) {
        this.idAnneeacademique = idAnneeacademique;
    }

    public BigDecimal getIdClasse() {
        return idClasse;
    }

    public void setIdClasse(BigDecimal idClasse) {
        this.idClasse = idClasse;
    }

    public String getIdComposant() {
        return idComposant;
    }

    public void setIdComposant(String idComposant) {
        this.idComposant = idComposant;
    }

    /**
     * As a BigDecimal, two ids with equal value but different scale are unequal under equals; use
     * compareTo to match them.
     */
    public BigDecimal getIdCours() {
        return idCours;
    }

    public void setIdCours(BigDecimal idCours) {
        this.idCours = idCours;
    }

    public BigDecimal getIdEnseignant() {
        return idEnseignant;
    }

    public void setIdEnseignant(BigDecimal idEnseignant) {
        this.idEnseignant = idEnseignant;
    }

    public BigDecimal getIdGroupe() {
        return idGroupe;
    }

    public void setIdGroupe(BigDecimal idGroupe) {
        this.idGroupe = idGroupe;
    }

    public BigDecimal getIdPlan() {
        return idPlan;
    }

    public void setIdPlan(BigDecimal idPlan) {
        this.idPlan = idPlan;
    }

    public BigDecimal getIdProgrammerClassUnival() {
        return idProgrammerClassUnival;
    }

    public void setIdProgrammerClassUnival(BigDecimal idProgrammerClassUnival) {
        this.idProgrammerClassUnival = idProgrammerClassUnival;
    }

    public BigDecimal getIdQuartier() {
        return idQuartier;
    }

    public void setIdQuartier(BigDecimal idQuartier) {
        this.idQuartier = idQuartier;
    }

    public BigDecimal getIdSalle() {
        return idSalle;
    }

    public void setIdSalle(BigDecimal idSalle) {
        this.idSalle = idSalle;
    }

    public BigDecimal getIdTypecours() {
        return idTypecours;
    }

    public void setIdTypecours(BigDecimal idTypecours) {
        this.idTypecours = idTypecours;
    }

    public BigDecimal getIdUnitevaleur() {
        return idUnitevaleur;
    }

    public void setIdUnitevaleur(BigDecimal idUnitevaleur) {
        this.idUnitevaleur = idUnitevaleur;
    }

    public String getLibelleMatiere() {
        return libelleMatiere;
    }

    public void setLibelleMatiere(String libelleMatiere) {
        this.libelleMatiere = libelleMatiere;
    }

    public String getNomPers() {
        return nomPers;
    }

    public void setNomPers(String nomPers) {
        this.nomPers = nomPers;
    }

    public String getNomQuartier() {
        return nomQuartier;
    }

    public void setNomQuartier(String nomQuartier) {
        this.nomQuartier = nomQuartier;
    }

    public String getPrenomPers() {
        return prenomPers;
    }

    public void setPrenomPers(String prenomPers) {
        this.prenomPers = prenomPers;
    }

    public String getStatutCours() {
        return statutCours;
    }

    public void setStatutCours(String statutCours) {
        this.statutCours = statutCours;
    }

    public String getTelPers() {
        return telPers;
    }

    public void setTelPers(String telPers) {
        this.telPers = telPers;
    }

    public BigDecimal getTrancheHoraire() {
        return trancheHoraire;
    }

    public void setTrancheHoraire(BigDecimal trancheHoraire) {
        this.trancheHoraire = trancheHoraire;
    }

    public String getValideCours() {
        return valideCours;
    }

    public void setValideCours(String valideCours) {
        this.valideCours = valideCours;
    }

    /**
     * idPers and idEnseignant are separate fields filled from separate constructor arguments;
     * nothing here ties one to the other.
     */
    public BigDecimal getIdPers() {
        return idPers;
    }

    public void setIdPers(BigDecimal idPers) {
        this.idPers = idPers;
    }
}
