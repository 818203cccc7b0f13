/*
 * Carries one profile as ten strings with getters and setters, created either empty or through the
 * full constructor. Nothing is validated, formatted or persisted here.
 */
package seed.prie.iuc.morpheusApp.entities;

public class ScoVueEtudiantWS {
    /**
     * Id is a String, unlike the BigDecimal ids in EtdVueRequetes, so it is compared as text.
     */
    private String Id;
    private String Nom;
    private String Prenom;
    /**
     * DateNaissance is a string, and no date format is checked.
     */
    private String DateNaissance;
    private String Matricule;
    private String Adresse;
    private String Telephone;
    private String Email;
    /**
     * Photo is held as a String and passed through untouched.
     */
    private String Photo;
    private String etatPhysique;

    public ScoVueEtudiantWS() {
    }

    /**
     * Nine fields start with a capital letter, so their parameters differ only in case and the
     * assignments need no this. etatPhysique has exactly its parameter's name and so needs this.
     * Dropping it would assign the parameter to itself and leave the field null.
     */
    public ScoVueEtudiantWS(String id, String nom, String prenom, String dateNaissance, String matricule, String adresse, String telephone, String email, String photo, String etatPhysique) {
        Id = id;
        Nom = nom;
        Prenom = prenom;
        DateNaissance = dateNaissance;
        Matricule = matricule;
        Adresse = adresse;
        Telephone = telephone;
        Email = email;
        Photo = photo;
        this.etatPhysique = etatPhysique;
    }

    public String getId() {
        return Id;
    }

    /**
     * The same case rule applies here: Id = id writes the field, but a field renamed to id would
     * need this.id.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getNom() {
        return Nom;
    }

    public void setNom(String nom) {
        Nom = nom;
    }

    public String getPrenom() {
        return Prenom;
    }

    public void setPrenom(String prenom) {
        Prenom = prenom;
    }

    public String getDateNaissance() {
        return DateNaissance;
    }

    public void setDateNaissance(String dateNaissance) {
        DateNaissance = dateNaissance;
    }

    public String getMatricule() {
        return Matricule;
    }

    public void setMatricule(String matricule) {
        Matricule = matricule;
    }

    public String getAdresse() {
        return Adresse;
    }

    public void setAdresse(String adresse) {
        Adresse = adresse;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getEtatPhysique() {
        return etatPhysique;
    }

    public void setEtatPhysique(String etatPhysique) {
        this.etatPhysique = etatPhysique;
    }
}
