/*
 * Stores one record of ten upper-case string fields in Sugar ORM, plus the id that SugarRecord
 * manages; the class is also Serializable. The four overrides at the end only call the SugarRecord
 * versions, so saving, deleting and id handling behave exactly as in the base class.
 */
package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ScoDetailsInsc extends SugarRecord implements Serializable {
    /**
     * IDANNEEACADEMQUE is spelled the same way in the field, the getter and the setter, so all
     * three must change together.
     */
    private String ANNEEACADEMIQUE ;
    private String CLASSE ;
    private String CODEANNEE ;
    private String IDANNEEACADEMQUE;
    private String IDCLASSE ;
    private String IDCYCLE ;
    private String IDECOLE ;
    private String IDETUDIANT ;
    private String IDINSCRIPTION ;
    /**
     * PENSION is a String like the rest; any amount it holds is not parsed here.
     */
    private String PENSION;

    /**
     * Takes ten String parameters in field order. A swap compiles silently.
     */
    public ScoDetailsInsc(String ANNEEACADEMIQUE, String CLASSE, String CODEANNEE, String IDANNEEACADEMQUE, String IDCLASSE, String IDCYCLE, String IDECOLE, String IDETUDIANT, String IDINSCRIPTION, String PENSION) {
        this.ANNEEACADEMIQUE = ANNEEACADEMIQUE;
        this.CLASSE = CLASSE;
        this.CODEANNEE = CODEANNEE;
        this.IDANNEEACADEMQUE = IDANNEEACADEMQUE;
        this.IDCLASSE = IDCLASSE;
        this.IDCYCLE = IDCYCLE;
        this.IDECOLE = IDECOLE;
        this.IDETUDIANT = IDETUDIANT;
        this.IDINSCRIPTION = IDINSCRIPTION;
        this.PENSION = PENSION;
    }

    /**
     * Sugar ORM needs this no-arg constructor to build instances when reading rows.
     */
    public ScoDetailsInsc() {
    }

    public String getANNEEACADEMIQUE() {
        return ANNEEACADEMIQUE;
    }

    public void setANNEEACADEMIQUE(String ANNEEACADEMIQUE) {
        this.ANNEEACADEMIQUE = ANNEEACADEMIQUE;
    }

    public String getCLASSE() {
        return CLASSE;
    }

    public void setCLASSE(String CLASSE) {
        this.CLASSE = CLASSE;
    }

    public String getCODEANNEE() {
        return CODEANNEE;
    }

    public void setCODEANNEE(String CODEANNEE) {
        this.CODEANNEE = CODEANNEE;
    }

    public String getIDANNEEACADEMQUE() {
        return IDANNEEACADEMQUE;
    }

    public void setIDANNEEACADEMQUE(String IDANNEEACADEMQUE) {
        this.IDANNEEACADEMQUE = IDANNEEACADEMQUE;
    }

    public String getIDCLASSE() {
        return IDCLASSE;
    }

    public void setIDCLASSE(String IDCLASSE) {
        this.IDCLASSE = IDCLASSE;
    }

    public String getIDCYCLE() {
        return IDCYCLE;
    }

    public void setIDCYCLE(String IDCYCLE) {
        this.IDCYCLE = IDCYCLE;
    }

    public String getIDECOLE() {
        return IDECOLE;
    }

    public void setIDECOLE(String IDECOLE) {
        this.IDECOLE = IDECOLE;
    }

    public String getIDETUDIANT() {
        return IDETUDIANT;
    }

    public void setIDETUDIANT(String IDETUDIANT) {
        this.IDETUDIANT = IDETUDIANT;
    }

    public String getIDINSCRIPTION() {
        return IDINSCRIPTION;
    }

    public void setIDINSCRIPTION(String IDINSCRIPTION) {
        this.IDINSCRIPTION = IDINSCRIPTION;
    }

    public String getPENSION() {
        return PENSION;
    }

    public void setPENSION(String PENSION) {
        this.PENSION = PENSION;
    }

    @Override
    public boolean delete() {
        return super.delete();
    }

    /**
     * Passes to SugarRecord, which writes the row and returns its id. getId() returns null before
     * the first save.
     */
    @Override
    public long save() {
        return super.save();
    }

    @Override
    public Long getId() {
        return super.getId();
    }

    /**
     * Setting an id by hand makes a later save write to the row with that id instead of adding a
     * new row.
     */
    @Override
    public void setId(Long id) {
        super.setId(id);
    }
}
