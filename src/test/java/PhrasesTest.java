/*
 * Drives whole figures written in the GeoPlan2 phrase set through the applet host, and checks the
 * state each one reaches: the parse tag, the display strings, drawn pixels and point positions.
 * The assertions imply one mapping for the test frame: 30 pixels per unit with the origin at pixel
 * (200, 150), so (1, 1) lands on (230, 120).
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// le jeu de phrases GeoPlan2
class PhrasesTest extends Hote
	{
	@Test
	void toutesLesPhrasesEtLeursAffichages() throws Exception
		{
		// With the ABC points at (0,0), (3,4) and (3,0), as the later values show, s is 5, the
		// right angle at C gives 90 and the area is 6. The vertical line (BC), x = 3, has the
		// general form -4X+12=0 but no reduced form, hence HS.
		GeoPlanJ a=applet(figure("Position de Roxy: Xmin: -5, Xmax: 5, Ymax: 5","Objet dessinable Roxy, particularités: rouge, dessiné",String.join("_",ABC),
			"k nombre libre de valeur 2","s segment [AB]","d droite (BC)","f droite (AB)","c cercle de centre A passant par B",
			"l longueur de s","t aire du triangle ABC","m mesure de l'angle ACB",
			"Affichage de la valeur de k avec 2 décimales","Affichage des coordonnées de A dans le repère Roxy avec 2 décimales",
			"Affichage de l'équation de d dans le repère Roxy avec 0 décimales","Affichage de l'équation réduite de f dans le repère Roxy avec 1 décimales",
			"Affichage de l'équation réduite de d dans le repère Roxy avec 1 décimales","Affichage de la longueur de s, soit l, avec 2 décimales",
			"Affichage de l'aire du triangle ABC, soit t, avec 2 décimales","Affichage de la mesure de l'angle ACB, soit m, avec 0 décimales",
			"Affichage du texte: Bonjour à tous"));
		assertEquals("Figure finie",a.tagEnCours);
		assertEquals("[k : 2.0, A : (0.0, 0.0), équation de d : -4X+12=0, équation réduite de f : Y=1.3X, HS, longueur de s : 5.0, "
			+"aire de ABC : 6.0, mesure de ACB : 90, Bonjour à tous]",affichages(a).toString());
		// Pixel (100, 150) lies on the horizontal axis of Roxy, which is drawn red.
		assertEquals(0xff0000,pixel(image(a),100,150));
		}

	@Test
	void chaqueValeurEcriteEstSonPropreNombre() throws Exception
		{
		GeoPlanJ a=applet(figure("A point libre de coordonnées (1, -1.5) dans le repère Roxy","B point libre de coordonnées (1, .5) dans le repère Roxy"));
		// A starts at (1, -1.5), pixel (230, 195), and is moved to (260, 150).
		point(a,"A").nouvellesCoords(260,150);
		image(a);
		// B must stay at (1, 0.5), pixel (230, 135), so the two written 1s are separate numbers,
		// not one shared value.
		assertEquals(230,point(a,"B").x,1e-9);
		assertEquals(135,point(a,"B").y,1e-9);
		}

	@Test
	void laBarreDesAffichagesGlisseEntre4PixelsEtLaMoitie() throws Exception
		{
		GeoPlanJ a=applet(figure("k nombre libre de valeur 2","Affichage de la valeur de k avec 2 décimales"));
		// The bar opens at 50 pixels. Grabbing its edge near y=48 and pulling to 290 stops at 150,
		// half of the 300-pixel height, and pushing it to 1 stops at the 4-pixel floor.
		assertEquals(50,a.figure.hauteurDesAffichages);
		glisse(a,300,48,300,290,MouseEvent.BUTTON1);
		assertEquals(150,a.figure.hauteurDesAffichages);
		glisse(a,300,148,300,1,MouseEvent.BUTTON1);
		assertEquals(4,a.figure.hauteurDesAffichages);
		glisse(a,300,20,300,100,MouseEvent.BUTTON1); // sous la barre : rien
		assertEquals(4,a.figure.hauteurDesAffichages);
		GeoPlanJ b=applet(figure()); // la bande fermee, tiree vers le bas quand l'applet a le focus
		surEDT(()->b.dispatchEvent(new FocusEvent(b,FocusEvent.FOCUS_GAINED)));
		image(b);
		// The drag starts at y=0, the edge of the closed band, and opens it to the 100 pixels
		// pulled.
		glisse(b,300,0,300,100,MouseEvent.BUTTON1);
		image(b);
		assertEquals(100,b.figure.hauteurDesAffichages);
		}

	@Test
	void lesErreursArretentLaFigure() throws Exception
		{
		// Each case is an unknown point, a point missing from a segment, a non-numeric value, a
		// point displayed as a number, a point used as a coordinate, a given or muted variable
		// outside a prototype, and a prototype body cut off by the end mark or by a comment.
		String[][] erreurs={{"A point inconnu"},{"s segment [AZ]"},{"k nombre libre de valeur deux"},
			{"Affichage de la valeur de A avec 2 décimales"},{"A point libre de coordonnées (1, A) dans le repère Roxy"},
			{"A point variable donnée"},{"t nombre variable muette de valeur 3"},
			{"Début de [P]","A point variable donnée","Fin de la figure"},{"Début de [P]","A point variable donnée","Commentaire"}};
		for (String[] e : erreurs)
			{
			GeoPlanJ a=applet(figureABC(e));
			// The first line of each case labels the failure in the message.
			assertNotEquals("Figure finie",a.tagEnCours,e[0]);
			assertTrue(contient(image(a),0xff0000),e[0]); // "Erreur dans la figure !"
			}
		}

	@Test
	void finDeFigureEtCommentaires() throws Exception
		{
		// After Commentaire, each later line, known or not, is stored with its trailing underscore
		// up to Fin de la figure, and the unknown B after that mark does not stop the figure.
		GeoPlanJ a=applet("textedelafigure=Figure Géoplan_Numéro de version: 2_Commentaire_une remarque_A point inconnu_Fin de la figure_B point inconnu");
		assertEquals("Figure finie",a.tagEnCours);
		assertEquals("une remarque_A point inconnu_",a.commentaires);
		// Without an end mark, the figure still finishes when the text runs out.
		a=applet("textedelafigure=Figure Géoplan_Numéro de version: 2_A point libre de coordonnées (1, 2) dans le repère Roxy");
		assertEquals("Figure finie",a.tagEnCours);
		assertNotNull(point(a,"A"));
		for (String t : new String[]{"Fin de la figure","Figure Géoplan_Fin de la figure","Figure Géoplan"}) // textes courts
			assertEquals("Figure finie",applet("textedelafigure="+t).tagEnCours,t);
		}

	@Test
	void lesCoordonneesNegativesArrondies() throws Exception
		{
		// -2.7 with no decimals shows -3: it is rounded to nearest, not cut toward zero to -2.
		GeoPlanJ a=applet(figure("A point libre de coordonnées (-2.7, 1) dans le repère Roxy","Affichage des coordonnées de A dans le repère Roxy avec 0 décimales"));
		assertEquals("[A : (-3, 1)]",affichages(a).toString());
		}

	@Test
	void unCodeBaseSansGeoPlan2(@TempDir Path vide) throws Exception
		{
		// An empty directory as code base leaves loading at the header tag, spelt without the
		// accent, and the red error is drawn.
		GeoPlanJ a=(GeoPlanJ)page(vide.toUri().toURL(),figureABC()).applets.get(0);
		assertEquals("Figure Geoplan",a.tagEnCours);
		assertTrue(contient(image(a),0xff0000));
		}
	}
