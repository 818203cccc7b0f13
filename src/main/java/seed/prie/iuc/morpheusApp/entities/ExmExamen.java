/*
 * Maps an exam to a Sugar ORM record of six string fields, filled by the full constructor or by
 * setters. The row id comes from SugarRecord and is separate from the idExamen field.
 */
package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

public class ExmExamen extends SugarRecord {

    private String idCycle;
    private String idEcole;
    /**
     * idExamen is an ordinary String column, not the key Sugar uses, so two records may hold the
     * same idExamen.
     */
    private String idExamen;
    private String idSession;
    private String niveauExamen;
    private String nomExamen;

    /**
     * Sugar ORM creates instances through this no-arg constructor when it loads rows, so it must
     * stay.
     */
    public ExmExamen() {
    }

    /**
     * Takes all six values as Strings in field order. Swapping any two still compiles without
     * warning.
     */
    public ExmExamen(String idCycle, String idEcole, String idExamen, String idSession, String niveauExamen, String nomExamen) {
        this.idCycle = idCycle;
        this.idEcole = idEcole;
        this.idExamen = idExamen;
        this.idSession = idSession;
        this.niveauExamen = niveauExamen;
        this.nomExamen = nomExamen;
    }

    public String getIdCycle() {
        return idCycle;
    }

    public void setIdCycle(String idCycle) {
        this.idCycle = idCycle;
    }

    public String getIdEcole() {
        return idEcole;
    }

    public void setIdEcole(String idEcole) {
        this.idEcole = idEcole;
    }

    public String getIdExamen() {
        return idExamen;
    }

    public void setIdExamen(String idExamen) {
        this.idExamen = idExamen;
    }

    public String getIdSession() {
        return idSession;
    }

    public void setIdSession(String idSession) {
        this.idSession = idSession;
    }

    public String getNiveauExamen() {
        return niveauExamen;
    }

    public void setNiveauExamen(String niveauExamen) {
        this.niveauExamen = niveauExamen;
    }

    public String getNomExamen() {
        return nomExamen;
    }

    public void setNomExamen(String nomExamen) {
        this.nomExamen = nomExamen;
    }
}
