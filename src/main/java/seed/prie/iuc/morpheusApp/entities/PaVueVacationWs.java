/*
 * Carries one vacation entry as twenty-one string fields, each with a getter and a setter. It
 * extends nothing, declares no constructor and is not persisted by the ORM. Instances therefore
 * start with every field null and are filled field by field. No method converts, checks or links
 * values: dates, times, duration and flags all stay as the text supplied.
 */
package seed.prie.iuc.morpheusApp.entities;

public class PaVueVacationWs {
    /**
     * Fields have package access, so any class in this package can read or write them directly and
     * skip the setters.
     */
    String codeClasse;
    /**
     * The three period codes are kept apart. Nothing here ties codePeriodeCours or codePeriodeVal
     * to codePeriode.
     */
    String codePeriode;
    String codePeriodeCours;
    String codePeriodeVal;
    String codePers;
    /**
     * All dates are strings in whatever format they arrive in. Sorting them as text gives date
     * order only if that format runs from year to day.
     */
    String datePointage;
    String dateVacation;
    String datedebutPeriode;
    String datefinPeriode;
    /**
     * The duration is text and is not derived from the start and end times below. Changing those
     * times leaves it unchanged.
     */
    String duree;
    /**
     * The Eff and Prevu times are separate start and end pairs. No code compares the pairs or
     * computes their difference.
     */
    String heuredebutEff;
    String heuredebutPrevu;
    String heurefinEff;
    String heurefinPrevue;
    /**
     * The contract id is a String here, but PaVueFicheWs keeps idContrat as BigDecimal. Matching
     * the two needs a conversion, and text matching fails when scale differs: "12" and "12.0" are
     * different strings.
     */
    String idContrat;
    String idVacation;
    String intituleEmploi;
    String nomsPrenoms;
    String nomtypePers;
    String objetVacation;
    /**
     * Stored as a String, not a boolean, so callers must compare its text themselves.
     */
    String validerVacation;

    public String getCodeClasse() {
        return codeClasse;
    }

    public void setCodeClasse(String codeClasse) {
        this.codeClasse = codeClasse;
    }

    public String getCodePeriode() {
        return codePeriode;
    }

    public void setCodePeriode(String codePeriode) {
        this.codePeriode = codePeriode;
    }

    public String getCodePeriodeCours() {
        return codePeriodeCours;
    }

    public void setCodePeriodeCours(String codePeriodeCours) {
        this.codePeriodeCours = codePeriodeCours;
    }

    public String getCodePeriodeVal() {
        return codePeriodeVal;
    }

    public void setCodePeriodeVal(String codePeriodeVal) {
        this.codePeriodeVal = codePeriodeVal;
    }

    public String getCodePers() {
        return codePers;
    }

    public void setCodePers(String codePers) {
        this.codePers = codePers;
    }

    public String getDatePointage() {
        return datePointage;
    }

    public void setDatePointage(String datePointage) {
        this.datePointage = datePointage;
    }

    public String getDateVacation() {
        return dateVacation;
    }

    public void setDateVacation(String dateVacation) {
        this.dateVacation = dateVacation;
    }

    public String getDatedebutPeriode() {
        return datedebutPeriode;
    }

    public void setDatedebutPeriode(String datedebutPeriode) {
        this.datedebutPeriode = datedebutPeriode;
    }

    public String getDatefinPeriode() {
        return datefinPeriode;
    }

    public void setDatefinPeriode(String datefinPeriode) {
        this.datefinPeriode = datefinPeriode;
    }

    public String getDuree() {
        return duree;
    }

    public void setDuree(String duree) {
        this.duree = duree;
    }

    public String getHeuredebutEff() {
        return heuredebutEff;
    }

    public void setHeuredebutEff(String heuredebutEff) {
        this.heuredebutEff = heuredebutEff;
    }

    public String getHeuredebutPrevu() {
        return heuredebutPrevu;
    }

    public void setHeuredebutPrevu(String heuredebutPrevu) {
        this.heuredebutPrevu = heuredebutPrevu;
    }

    public String getHeurefinEff() {
        return heurefinEff;
    }

    public void setHeurefinEff(String heurefinEff) {
        this.heurefinEff = heurefinEff;
    }

    public String getHeurefinPrevue() {
        return heurefinPrevue;
    }

    public void setHeurefinPrevue(String heurefinPrevue) {
        this.heurefinPrevue = heurefinPrevue;
    }

    public String getIdContrat() {
        return idContrat;
    }

    public void setIdContrat(String idContrat) {
        this.idContrat = idContrat;
    }

    public String getIdVacation() {
        return idVacation;
    }

    public void setIdVacation(String idVacation) {
        this.idVacation = idVacation;
    }

    public String getIntituleEmploi() {
        return intituleEmploi;
    }

    public void setIntituleEmploi(String intituleEmploi) {
        this.intituleEmploi = intituleEmploi;
    }

    public String getNomsPrenoms() {
        return nomsPrenoms;
    }

    public void setNomsPrenoms(String nomsPrenoms) {
        this.nomsPrenoms = nomsPrenoms;
    }

    public String getNomtypePers() {
        return nomtypePers;
    }

    public void setNomtypePers(String nomtypePers) {
        this.nomtypePers = nomtypePers;
    }

    public String getObjetVacation() {
        return objetVacation;
    }

    public void setObjetVacation(String objetVacation) {
        this.objetVacation = objetVacation;
    }

    public String getValiderVacation() {
        return validerVacation;
    }

    public void setValiderVacation(String validerVacation) {
        this.validerVacation = validerVacation;
    }
}
