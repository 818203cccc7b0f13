package seed.prie.iuc.morpheusApp.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The signed-in person, teacher or student, built by LoginActivity from the server's reply. Not a
 * Sugar table: it travels as the "PERSONNE" Intent extra (hence Serializable) and is kept in
 * Storage as JSON (Gson), so renaming a field loses the stored person.
 */
public class RhPersonnel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only set to 0 on a wrong registration number; nothing reads it.
     */
    private BigDecimal id;
    private BigDecimal idPers;
    /**
     * Null for a student: LoginCodeActivity opens the teacher's home only when it is set.
     */
    private BigDecimal idEns;
    private BigDecimal idContrat;
    private String nom;
    private String prenom;
    private String adresse;
    private Date dateNaissance;
    private String email;
    /**
     * Registration number typed at sign-in.
     */
    private String matricule;
    /**
     * Phone number; the one typed on the code screen must equal it.
     */
    private String numero;
    /**
     * Decoded picture bytes, or null when the person has none.
     */
    private byte[] photo;
    private String etatPhysique;

    public RhPersonnel() {
    }

    public BigDecimal getId() {
        return id;
    }

    public void setId(BigDecimal id) {
        this.id = id;
    }

    public BigDecimal getIdPers() {
        return idPers;
    }

    public void setIdPers(BigDecimal idPers) {
        this.idPers = idPers;
    }

    public BigDecimal getIdEns() {
        return idEns;
    }

    public void setIdEns(BigDecimal idEns) {
        this.idEns = idEns;
    }

    public BigDecimal getIdContrat() {
        return idContrat;
    }

    public void setIdContrat(BigDecimal idContrat) {
        this.idContrat = idContrat;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getAdresse() {
        return adresse;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public Date getDateNaissance() {
        return dateNaissance;
    }

    public void setDateNaissance(Date dateNaissance) {
        this.dateNaissance = dateNaissance;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMatricule() {
        return matricule;
    }

    public void setMatricule(String matricule) {
        this.matricule = matricule;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public String getEtatPhysique() {
        return etatPhysique;
    }

    public void setEtatPhysique(String etatPhysique) {
        this.etatPhysique = etatPhysique;
    }
}
