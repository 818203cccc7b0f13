/*
 * Sugar ORM record pairing a BigDecimal identifier with a code string, built either empty or from
 * both values at once.
 */
package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

import java.math.BigDecimal;

public class EtdAnneeAcademique extends SugarRecord {

    /**
     * Compare BigDecimal ids with compareTo rather than equals, since equals also compares scale:
     * 1 and 1.0 are unequal under equals.
     */
    private BigDecimal idAnneeacademique;

    private String codeAnneeacademique;


    /**
     * Sugar ORM builds instances through this no-argument constructor when it loads rows, so it
     * must stay.
     */
    public EtdAnneeAcademique() {
    }

    public EtdAnneeAcademique(BigDecimal idAnneeacademique, String codeAnneeacademique) {
        this.idAnneeacademique = idAnneeacademique;
        this.codeAnneeacademique = codeAnneeacademique;
    }

    public BigDecimal getIdAnneeacademique() {
        return idAnneeacademique;
    }

    public void setIdAnneeacademique(BigDecimal idAnneeacademique) {
        this.idAnneeacademique = idAnneeacademique;
    }

    public String getCodeAnneeacademique() {
        return codeAnneeacademique;
    }

    public void setCodeAnneeacademique(String codeAnneeacademique) {
        this.codeAnneeacademique = codeAnneeacademique;
    }

}
