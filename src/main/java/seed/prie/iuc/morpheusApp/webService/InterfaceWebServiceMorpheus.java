/*
 * Declares the Retrofit endpoints of the Morpheus server for tokens, academic years and periods,
 * classes, groups, courses, supervision, enrolments, payments, exam marks, pay sheets and
 * requests. Retrofit generates the implementation at run time: each method only describes the HTTP
 * verb, the path and the query keys, and returns an unstarted Call that the caller runs with
 * execute or enqueue. Every path begins with a slash, so Retrofit resolves it against the host of
 * the base URL and drops any path the base URL carries. Every method except peutVoirSesNotes wraps
 * its payload in the Morpheus response wrapper, whose type argument decides how Gson parses the
 * data.
 */
package seed.prie.iuc.morpheusApp.webService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import seed.prie.iuc.morpheusApp.entities.EncVueWebEncadrementSvc;
import seed.prie.iuc.morpheusApp.entities.EncVueWebEncadreur;
import seed.prie.iuc.morpheusApp.entities.EncVueWebEtudiantSvc;
import seed.prie.iuc.morpheusApp.entities.EtdAnneeAcademique;
import seed.prie.iuc.morpheusApp.entities.EtdClasse;
import seed.prie.iuc.morpheusApp.entities.EtdGroupe;
import seed.prie.iuc.morpheusApp.entities.EtdPeriodeAca;
import seed.prie.iuc.morpheusApp.entities.EtdVueCours;
import seed.prie.iuc.morpheusApp.entities.EtdVueCoursEnseignant;
import seed.prie.iuc.morpheusApp.entities.EtdVueEnseignant;
import seed.prie.iuc.morpheusApp.entities.EtdVueTypeRequete;
import seed.prie.iuc.morpheusApp.entities.ExmNoteExamenFinal;
import seed.prie.iuc.morpheusApp.entities.PaVueFicheWs;
import seed.prie.iuc.morpheusApp.entities.PaVueVacationWs;
import seed.prie.iuc.morpheusApp.entities.ScoDetailsInsc;
import seed.prie.iuc.morpheusApp.entities.ScoVueEtudiantWS;
import seed.prie.iuc.morpheusApp.entities.ScoVueInscription;
import seed.prie.iuc.morpheusApp.entities.ScoVuePaiementDetailsWS;

public interface InterfaceWebServiceMorpheus {

    @POST("/Morpheus/resources/Token/SaveToken")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<String>> PersistToken(
            @Query("idPers") String idPers,
            @Query("token") String token
            );

    /**
     * Sends only idPers. Retrofit leaves out a query parameter whose argument is null, so a null
     * id produces a POST to the bare path.
     */
    @POST("/Morpheus/resources/Token/DeleteToken")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<String>> RemoveToken(
            @Query("idPers") String idPers
    );

    /**
     * The whole set of supervision parameters travels as one string in the paramsEncadrement
     * value. Retrofit URL-encodes it, so spaces or ampersands inside it do not split the query.
     */
    @POST("/Morpheus/resources/EncadrementWS6/EncGetAcceptValidEncdr")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<String>> acceptOrValidateEnc(@Query("paramsEncadrement") String paramsEncadrement);

    /**
     * The AnneeAcademique endpoint is declared three times: here, in getListAnneeAcademique and in
     * getListAnneeAcademiqueSingle. The three differ only in payload type: this method and the
     * Single variant decode a JSON object, the list variant a JSON array.
     */
    @POST("/Morpheus/resources/Etude/AnneeAcademique")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<EtdAnneeAcademique>> getAnneeAcademique();

    /**
     * The keys are sent with underscores (id_annee, id_enseignant) exactly as written in the
     * annotation. The Java parameter names are never sent.
     */
    @GET("/Morpheus/resources/EncadrementWS2/EncGetEncadrementEnseignant")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EncVueWebEncadrementSvc>>> getEncGetEncadrementEnseignant(@Query("id_annee") String idannee,
                                                                                                                                  @Query("id_enseignant") String idenseignant);

    /**
     * This method and the Single variant below call the same URL with the same id_inscription key.
     * Use the list form when the reply holds an array and the Single form when it holds one
     * object.
     */
    @GET("/Morpheus/resources/EncadrementWS2/EncGetEncadrementEtudiant")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EncVueWebEncadrementSvc>>> getEncGetEncadrementEtudiant(@Query("id_inscription") String idInscription);

    @GET("/Morpheus/resources/EncadrementWS2/EncGetEncadrementEtudiant")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<EncVueWebEncadrementSvc>> getEncGetEncadrementEtudiantSingle(@Query("id_inscription") String idInscription);


    /**
     * Single-object and list forms of one supervisor request, keyed by id_encadrement. They differ
     * only in how the payload is decoded.
     */
    @GET("/Morpheus/resources/EncadrementWS4/EncGetEncadreursEncadrement")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<EncVueWebEncadreur>> getEncGetEncadreurEncadrement(@Query("id_encadrement") String idEncadrement);

    @GET("/Morpheus/resources/EncadrementWS4/EncGetEncadreursEncadrement")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EncVueWebEncadreur>>> getEncGetEncadreursEncadrement(@Query("id_encadrement") String idEncadrement);

    /**
     * Students are looked up by code_encadrement, a different key from the id_encadrement used for
     * supervisors above.
     */
    @GET("/Morpheus/resources/EncadrementWS3/EncGetEtudiantsEncadrement")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EncVueWebEtudiantSvc>>> getEncGetEtudiantsEncadrement(@Query("code_encadrement") String codeencadrement);

    @GET("/Morpheus/resources/EncadrementWS3/EncGetEtudiantsEncadrement")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<EncVueWebEtudiantSvc>> getEncGetEtudiantEncadrementSingle(@Query("code_encadrement") String codeencadrement);


    /**
     * Teachers are found under the key email and students under LocalMail. Query keys go out
     * exactly as written, so the capital L in LocalMail must stay.
     */
    @POST("/Morpheus/resources/Etude/EnseignantByEmail")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<EtdVueEnseignant>> getEnseignantByEmail(@Query("email") String email);

    @POST("/Morpheus/resources/Examen/PeriodeAcademiqueParAnneeAca")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdPeriodeAca>>> getEtdPeriodeAca(@Query("idAnneeAca") String idAnneeAca);

    /**
     * A mismatch between the declared type and the reply, such as an array where an object is
     * expected, makes Gson fail. Retrofit then reports the call through onFailure, not onResponse.
     */
    @POST("/Morpheus/resources/Scolarite/EtudiantByEmail")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ScoVueEtudiantWS>> getEtudiantByEmail(@Query("LocalMail") String LocalMail);

    /**
     * The pay endpoints use GET while most Etude and Scolarite lookups use POST. The verb is fixed
     * by the annotation and must match what the server accepts.
     */
    @GET("/Morpheus/resources/Paie/fichecontratannee")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<PaVueFicheWs>>> getFicheContratAnnee(@Query("idContrat") String idContrat);

    /**
     * Declared as a list, so it expects the AnneeAcademique reply to be a JSON array.
     */
    @POST("/Morpheus/resources/Etude/AnneeAcademique")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdAnneeAcademique>>> getListAnneeAcademique();

    @POST("/Morpheus/resources/Etude/AnneeAcademique")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<EtdAnneeAcademique>> getListAnneeAcademiqueSingle();

    /**
     * No email is sent: codeEtudiant goes under the key Matricule and codeAnnee under CodeAnnee.
     */
    @POST("/Morpheus/resources/Scolarite/ListClasseByEmailAndAnnee")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdClasse>>> getListClasseByEmailIdAnneeAcademique(@Query("Matricule") String codeEtudiant,
                                                                                                                           @Query("CodeAnnee") String codeAnnee);

    /**
     * The list and Single forms of this Matricule lookup share the URL and the key; only the
     * declared payload shape differs.
     */
    @POST("/Morpheus/resources/Scolarite/ListClasseByMatricule")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdClasse>>> getListClasseStudent(@Query("Matricule") String matricule);

    @POST("/Morpheus/resources/Scolarite/ListClasseByMatricule")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<EtdClasse>> getListClasseStudentSingle(@Query("Matricule") String matricule);

    /**
     * The end date comes first. With arguments f, d, a, c the request carries
     * ?EndDate=f&StartDate=d&idAnnee=a&idClasse=c, in declaration order.
     */
    @POST("/Morpheus/resources/Etude/CoursClasse")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdVueCours>>> getListCoursClasse(@Query("EndDate") String dateFin,
                                                                                                         @Query("StartDate") String dateDebut,
                                                                                                         @Query("idAnnee") String idAnnee,
                                                                                                         @Query("idClasse") String idClasse);

    /**
     * Here the date keys are DateFin and DateDebut, unlike EndDate and StartDate in the class and
     * group course queries. The end date again comes before the start date.
     */
    @POST("/Morpheus/resources/Etude/CoursEnseignant")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdVueCoursEnseignant>>> getListCoursEnseignant(@Query("DateFin") String dateFin,
                                                                                                                        @Query("DateDebut") String dateDebut,
                                                                                                                        @Query("idEnseignant") String idEnseignant);

    @POST("/Morpheus/resources/Etude/CoursEnseignant")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<EtdVueCoursEnseignant>> getListCoursEnseignantSingle(@Query("DateFin") String dateFin,
                                                                                                                    @Query("DateDebut") String dateDebut,
                                                                                                                    @Query("idEnseignant") String idEnseignant);

    /**
     * Takes the same four keys as getListCoursClasse, in the same order, plus idGroupe.
     */
    @POST("/Morpheus/resources/Etude/CoursGroupe")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdVueCours>>> getListCoursGroupleClasse(@Query("EndDate") String dateFin,
                                                                                                                 @Query("StartDate") String dateDebut,
                                                                                                                 @Query("idAnnee") String idAnnee,
                                                                                                                 @Query("idClasse") String idClasse,
                                                                                                                 @Query("idGroupe") String idGroupe);

    @POST("/Morpheus/resources/Etude/GroupeClasse")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdGroupe>>> getListGroupeByidClasse(@Query("idClasse") String idClasse);

    /**
     * The list and Single inscription variants both send the lowercase key matricule, unlike the
     * capitalised Matricule used by the class lookups.
     */
    @POST("/Morpheus/resources/Scolarite/InscriptionsEtudiantByMatricule")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<ScoVueInscription>>> getListInscriptionEtudiantByMatricule(@Query("matricule") String matricule);

    @POST("/Morpheus/resources/Scolarite/InscriptionsEtudiantByMatricule")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ScoVueInscription>> getListInscriptionEtudiantByMatriculeSingle(@Query("matricule") String matricule);

    @POST("/Morpheus/resources/Scolarite/PaiementsDetailByMatricule")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<ScoVuePaiementDetailsWS>>> getListPayementEtudiantByMatricule(@Query("matricule") String matricule);

    @POST("/Morpheus/resources/Scolarite/PaiementsDetailByMatricule")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ScoVuePaiementDetailsWS>> getListPayementEtudiantByMatriculeSingle(@Query("matricule") String matricule);

    /**
     * The SUIVI form takes the teacher id first and the start date before the end date, the
     * reverse of the Etude CoursEnseignant methods. Arguments moved between the two must be
     * reordered.
     */
    @POST("/Morpheus/resources/SUIVI/CoursEnseignant")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdVueCoursEnseignant>>> getListSuviCoursEnseignant(@Query("idEnseignant") String idEnseignant,
                                                                                                                            @Query("DateDebut") String dateDebut,
                                                                                                                            @Query("DateFin") String dateFin);

    @POST("/Morpheus/resources/SUIVI/CoursEnseignant")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<EtdVueCoursEnseignant>> getListSuviCoursEnseignantSingle(@Query("idEnseignant") String idEnseignant,
                                                                                                                        @Query("DateDebut") String dateDebut,
                                                                                                                        @Query("DateFin") String dateFin);

    /**
     * Takes no parameters at all; the reply is decoded as a list of request types.
     */
    @POST("/Morpheus/resources/Requete/TypeRequete")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EtdVueTypeRequete>>> getListTypeRequete();

    /**
     * The keys are idPeriod and idInsc, shorter than the Java names. Both are sent on every call.
     */
    @POST("/Morpheus/resources/Examen/NoteExamenFinalByIdPeriodIdInsc")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<ExmNoteExamenFinal>>> getListeNoteExamenFinalByIdPeriodIdInsc(@Query("idPeriod") String idPeriode,
                                                                                                                                         @Query("idInsc") String idInscription);

    /**
     * Sends idContrat and idPeriode as GET query parameters, in that order.
     */
    @GET("/Morpheus/resources/Paie/listingPeriodique")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<PaVueVacationWs>>> getListingPeriodique(@Query("idContrat") String idContrat,
                                                                                                                 @Query("idPeriode") String idPeriode);

    /**
     * Returns one details object, not a list, for the pair of student id and academic-year id.
     */
    @POST("/Morpheus/resources/Examen/DetailsInscriptionParAnneAcaEtEtudiant")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<ScoDetailsInsc>> getScoDetailsInsc(@Query("idEtudiant") String idEtudiant,
                                                                                                   @Query("idAnneeAca") String idAnneeAca);

    /**
     * The caller turns the whole list of requests into one string, which is sent as a single
     * URL-encoded query value.
     */
    @POST("/Morpheus/resources/Requete/ListRequete")
    Call<ImplementationWebServiceMorpheus.WebServiceResponse<String>> PersistListRequete(@Query("ListEtdVueRequete") String listEtdVueRequete);

    /**
     * The only unwrapped endpoint: Gson reads the body directly as a Boolean, so the reply must be
     * a bare true or false. A wrapper object here fails to parse and goes to onFailure.
     */
    @POST("/Morpheus/resources/Scolarite/PeutVoirSesNotes")
    Call<Boolean> peutVoirSesNotes(@Query("idInscription") String idInscription,
                                   @Query("idPeriode") String idPeriode,
                                   @Query("idAnnee") String idAnnee);

}
