/*
 * Sugar ORM record for a class entry: a BigDecimal id, a code and a DefautClasse flag stored as
 * text. The flag is "NON" unless set otherwise.
 */
package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

import java.math.BigDecimal;

public class EtdClasse extends SugarRecord {

    private BigDecimal idClasse;
    private String codeClasse;
    /**
     * Only the no-argument path keeps the "NON" default; the three-argument constructor overwrites
     * it with whatever it is given, null included.
     */
    private String DefautClasse = "NON";

    public EtdClasse() {
    }

    public EtdClasse(BigDecimal idClasse, String codeClasse, String defautClasse) {
        this.idClasse = idClasse;
        this.codeClasse = codeClasse;
        // Assigned without `this.` because the parameter differs from the field in case.
        DefautClasse = defautClasse;
    }

    public BigDecimal getIdClasse() {
        return idClasse;
    }

    public void setIdClasse(BigDecimal idClasse) {
        this.idClasse = idClasse;
    }

    public String getCodeClasse() {
        return codeClasse;
    }

    public void setCodeClasse(String codeClasse) {
        this.codeClasse = codeClasse;
    }

    public String getDefautClasse() {
        return DefautClasse;
    }

    public void setDefautClasse(String defautClasse) {
        DefautClasse = defautClasse;
    }
}
