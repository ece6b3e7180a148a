/*
 * Checks prototypes, which are constructions declared between Début de [name] and Fin de [name].
 * Their given variables become arguments, the line after Description de l'interface gives the
 * phrase that calls them, and each use builds objects that follow their arguments when these move.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

// les prototypes
class PrototypesTest extends Hote
	{
	static final String DISTANCE="Début de [Distance]_A point variable donnée_B point variable donnée_s segment [AB]_l longueur de s_"
		+"Description de l'interface_l distance de A à B_Fin de [Distance]";
	static final String COTE="Début de [Côté]_A point variable donnée_B point variable donnée_s segment [AB]_Description de l'interface_s côté [AB]_Fin de [Côté]";
	static final String ABSCISSE="Début de [Abscisse]_x nombre variable donnée_t nombre variable muette de valeur 3_"
		+"M point libre de coordonnées (x, t) dans le repère Roxy_Description de l'interface_M point d'abscisse x_Fin de [Abscisse]";

	@Test
	void laDistanceSuitLePointDeplace() throws Exception
		{
		// C(0,0) to D(3,4) gives 5.
		GeoPlanJ a=applet(figure(DISTANCE,"C point libre de coordonnées (0, 0) dans le repère Roxy","D point libre de coordonnées (3, 4) dans le repère Roxy",
			"e distance de C à D","Affichage de la valeur de e avec 2 décimales"));
		assertEquals("[e : 5.0]",affichages(a).toString());
		// D, drawn at pixel (290, 30), is dragged to (290, 150), which is (3, 0), so e must fall
		// to 3.
		glisse(a,290,30,290,150,MouseEvent.BUTTON1);
		image(a);
		assertEquals("[e : 3.0]",affichages(a).toString());
		}

	@Test
	void unSegmentConstruitParUnPrototype() throws Exception
		{
		GeoPlanJ a=applet(figure(COTE,String.join("_",ABC),"g côté [CB]","Objet dessinable g, particularités: bleu"));
		// Side [CB] runs from (290, 150) to (290, 30), so (290, 90) is its blue middle.
		assertEquals(0x0000ff,pixel(image(a),290,90));
		point(a,"C").nouvellesCoords(200,30);
		GeoPlanJDroite g=(GeoPlanJDroite)a.figure.objetNomme("g");
		// miseAJour recomputes the end points from C, moved to (200, 30), and B at (290, 30).
		g.miseAJour();
		assertArrayEquals(new double[]{200,30,290,30},new double[]{g.x0,g.y0,g.x1,g.y1});
		assertEquals(0x0000ff,pixel(image(a),250,30));
		}

	@Test
	void unNombreDonneEtUneVariableMuette() throws Exception
		{
		GeoPlanJ[] p=new GeoPlanJ[1];
		// A muted variable is not an argument. Reading the prototype prints its name to standard
		// output.
		assertTrue(sortie(()->p[0]=applet(figure(ABSCISSE,"P point d'abscisse 2","Q point d'abscisse -1"))).contains("variable muette; elle s'appelle t"));
		GeoPlanJ a=p[0];
		// Abscissa 2 gives 200+2*30=260, and -1 gives 170.
		assertEquals(260,point(a,"P").x,1e-9);
		assertEquals(60,point(a,"Q").y,1e-9); // l'ordonnee t vaut 3 pour tous
		assertEquals(170,point(a,"Q").x,1e-9);
		}

	@Test
	void laListeDesPrototypes() throws Exception
		{
		GeoPlanJ a=applet(figure(DISTANCE,COTE));
		// Typing l prints each prototype with its objects at zero, before any use.
		String liste=sortie(()->caractere(a,'l'));
		assertTrue(liste.contains("\nprototype0 : \nA : x = 0.0, y = 0.0\nB : x = 0.0, y = 0.0\ns\nnombre l : 0.0\nprototype1 : \nA"),liste);
		}

	@Test
	void lesErreursDesPrototypes() throws Exception
		{
		// Rejected in turn: a prototype after ordinary objects, an interface without Début, an end
		// with another name, no end at all, a call missing an argument, and a number k given where
		// a point is expected.
		String[] erreurs={String.join("_",ABC)+"_"+DISTANCE,"Description de l'interface_l distance de A à B",
			DISTANCE.replace("Fin de [Distance]","Fin de [Autre]"),DISTANCE.replace("_Fin de [Distance]",""),
			DISTANCE.replace("l distance de A à B","l distance de A"),
			DISTANCE+"_"+String.join("_",ABC)+"_k nombre libre de valeur 1_e distance de A à k"};
		for (String e : erreurs) assertNotEquals("Figure finie",applet(figure(e)).tagEnCours,e);
		// An interface that never reaches its Fin must fail too.
		assertNotEquals("Figure finie",applet("textedelafigure=Figure Géoplan_Numéro de version: 2_Début de [P]_A point variable donnée_Description de l'interface").tagEnCours);
		}
	}
