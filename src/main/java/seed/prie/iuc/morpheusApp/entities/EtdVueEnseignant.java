package seed.prie.iuc.morpheusApp.entities;

/**
 * A teacher found by e-mail, as sent by the server at sign-in; LoginActivity copies it into a
 * RhPersonnel. Plain class, not stored. Every value is text.
 */
public class EtdVueEnseignant {

    /**
     * The teacher's registration number, compared with the one typed at sign-in.
     */
    private String codePers;
    /**
     * The three ids are numeric text: LoginActivity builds BigDecimals from them and stores them
     * as they are.
     */
    private String idPers;
    private String idEnseignant;
    private String idContrat;
    private String nomPers;
    private String prenomPers;
    private String adressPers;
    /**
     * Date of birth, "yyyy-MM-dd".
     */
    private String datenaissPers;
    private String emailPers;
    /**
     * Phone number the sign-in SMS is sent to.
     */
    private String telPers;
    /**
     * Base64 picture, or null when the teacher has none.
     */
    private String photoPers;

    public EtdVueEnseignant() {
    }

    public String getCodePers() {
        return codePers;
    }

    public void setCodePers(String codePers) {
        this.codePers = codePers;
    }

    public String getIdPers() {
        return idPers;
    }

    public void setIdPers(String idPers) {
        this.idPers = idPers;
    }

    public String getIdEnseignant() {
        return idEnseignant;
    }

    public void setIdEnseignant(String idEnseignant) {
        this.idEnseignant = idEnseignant;
    }

    public String getIdContrat() {
        return idContrat;
    }

    public void setIdContrat(String idContrat) {
        this.idContrat = idContrat;
    }

    public String getNomPers() {
        return nomPers;
    }

    public void setNomPers(String nomPers) {
        this.nomPers = nomPers;
    }

    public String getPrenomPers() {
        return prenomPers;
    }

    public void setPrenomPers(String prenomPers) {
        this.prenomPers = prenomPers;
    }

    public String getAdressPers() {
        return adressPers;
    }

    public void setAdressPers(String adressPers) {
        this.adressPers = adressPers;
    }

    public String getDatenaissPers() {
        return datenaissPers;
    }

    public void setDatenaissPers(String datenaissPers) {
        this.datenaissPers = datenaissPers;
    }

    public String getEmailPers() {
        return emailPers;
    }

    public void setEmailPers(String emailPers) {
        this.emailPers = emailPers;
    }

    public String getTelPers() {
        return telPers;
    }

    public void setTelPers(String telPers) {
        this.telPers = telPers;
    }

    public String getPhotoPers() {
        return photoPers;
    }

    public void setPhotoPers(String photoPers) {
        this.photoPers = photoPers;
    }
}
