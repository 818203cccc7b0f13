/*
 * Sugar ORM record made only of String fields with plain accessors, so each getter returns what
 * was last set, or null if nothing was. idEncadreur, codeEncadreur and idEnseignant are separate
 * fields, and nothing here keeps them consistent with one another.
 */
package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

public class EncVueWebEncadreur extends SugarRecord{

    private String idEncadreur;
    private String codeEncadreur;
    private String idEnseignant;
    private String nomPers;
    private String prenomPers;
    private String libelleRole;
    /**
     * Stored as text without any format check, so leading zeros or a leading plus sign are kept
     * exactly as entered.
     */
    private String telPers;

    public String getCodeEncadreur() {
        return codeEncadreur;
    }

    public void setCodeEncadreur(String codeEncadreur) {
        this.codeEncadreur = codeEncadreur;
    }

    public String getIdEncadreur() {
        return idEncadreur;
    }

    public void setIdEncadreur(String idEncadreur) {
        this.idEncadreur = idEncadreur;
    }

    public String getIdEnseignant() {
        return idEnseignant;
    }

    public void setIdEnseignant(String idEnseignant) {
        this.idEnseignant = idEnseignant;
    }

    public String getLibelleRole() {
        return libelleRole;
    }

    public void setLibelleRole(String libelleRole) {
        this.libelleRole = libelleRole;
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


    public String getTelPers() {
        return telPers;
    }

    public void setTelPers(String telPers) {
        this.telPers = telPers;
    }
}
