/*
 * Stores, as a Sugar ORM record, one period code and four BigDecimal identifiers. They are set
 * through the full constructor or setters and read through getters; nothing is computed.
 */
package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

import java.math.BigDecimal;

public class PaVueFicheWs extends SugarRecord {


    /**
     * codePeriode and idPeriode are separate fields. Nothing keeps them consistent, so updating
     * one leaves the other unchanged.
     */
    private String codePeriode;
    private BigDecimal idContrat;
    private BigDecimal idFiche;
    private BigDecimal idPeriode;
    private BigDecimal idTemplate;


    /**
     * Sugar ORM relies on this no-arg constructor to create instances when reading rows.
     */
    public PaVueFicheWs() {
    }

    /**
     * The four BigDecimal arguments share a type, so swapping two of them compiles unnoticed.
     */
    public PaVueFicheWs(String codePeriode, BigDecimal idContrat, BigDecimal idFiche, BigDecimal idPeriode, BigDecimal idTemplate) {
        this.codePeriode = codePeriode;
        this.idContrat = idContrat;
        this.idFiche = idFiche;
        this.idPeriode = idPeriode;
        this.idTemplate = idTemplate;

    }

    public String getCodePeriode() {
        return codePeriode;
    }

    public void setCodePeriode(String codePeriode) {
        this.codePeriode = codePeriode;
    }

    public BigDecimal getIdContrat() {
        return idContrat;
    }

    public void setIdContrat(BigDecimal idContrat) {
        this.idContrat = idContrat;
    }

    public BigDecimal getIdFiche() {
        return idFiche;
    }

    public void setIdFiche(BigDecimal idFiche) {
        this.idFiche = idFiche;
    }

    public BigDecimal getIdPeriode() {
        return idPeriode;
    }

    public void setIdPeriode(BigDecimal idPeriode) {
        this.idPeriode = idPeriode;
    }

    public BigDecimal getIdTemplate() {
        return idTemplate;
    }

    public void setIdTemplate(BigDecimal idTemplate) {
        this.idTemplate = idTemplate;
    }
}
