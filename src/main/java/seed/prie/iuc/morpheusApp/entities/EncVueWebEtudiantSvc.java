/*
 * Sugar ORM record of six String fields with plain accessors; no field is derived, defaulted or
 * validated, so each getter on a fresh instance returns null.
 */
package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

public class EncVueWebEtudiantSvc extends SugarRecord{

    /**
     * codeclasse and idClasse are set independently; changing one does not update the other.
     */
    private String codeclasse;
    private String idClasse;
    private String idEtudiant;
    /**
     * The spelling idIsncription is used as is by its accessors and by the column Sugar ORM
     * derives from the field, so renaming it changes all three.
     */
    private String idIsncription;
    private String nomEtudiant;
    private String prenomEtudiant;

    public String getCodeclasse() {
        return codeclasse;
    }

    public void setCodeclasse(String codeclasse) {
        this.codeclasse = codeclasse;
    }

    public String getIdClasse() {
        return idClasse;
    }

    public void setIdClasse(String idClasse) {
        this.idClasse = idClasse;
    }

    public String getIdEtudiant() {
        return idEtudiant;
    }

    public void setIdEtudiant(String idEtudiant) {
        this.idEtudiant = idEtudiant;
    }

    public String getIdIsncription() {
        return idIsncription;
    }

    public void setIdIsncription(String idIsncription) {
        this.idIsncription = idIsncription;
    }

    public String getNomEtudiant() {
        return nomEtudiant;
    }

    public void setNomEtudiant(String nomEtudiant) {
        this.nomEtudiant = nomEtudiant;
    }

    public String getPrenomEtudiant() {
        return prenomEtudiant;
    }

    public void setPrenomEtudiant(String prenomEtudiant) {
        this.prenomEtudiant = prenomEtudiant;
    }
}
