/*
 * Calls the methods a page script would use (executeLigne, ValeurScalaireDouble and
 * AffecteScalaire) on a figure holding k, the ABC points, segment s and its length l. It also
 * checks that a keyboard change to a number reaches a sister applet on the same page.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.jupiter.api.Test;

// les appels des scripts de la page et le partage des nombres entre applets soeurs
class ScriptsTest extends Hote
	{
	static final String K=figure("k nombre libre de valeur 2",String.join("_",ABC),"s segment [AB]","l longueur de s","Affichage de la valeur de k avec 1 décimales");

	@Test
	void executeLigneAjouteUnPoint() throws Exception
		{
		GeoPlanJ a=applet(K);
		a.executeLigne("E point libre de coordonnées (1, 1) dans le repère Roxy");
		a.redraw();
		image(a);
		// (1, 1) maps to pixel (230, 120).
		assertEquals(230,point(a,"E").x,1e-9);
		assertEquals(120,point(a,"E").y,1e-9);
		}

	@Test
	void valeurScalaireDouble() throws Exception
		{
		GeoPlanJ a=applet(K);
		assertEquals(2,a.ValeurScalaireDouble("k"));
		assertEquals(5,a.ValeurScalaireDouble("l"),1e-9);
		// An unknown name and a point name both read as 0 rather than failing.
		assertEquals(0,a.ValeurScalaireDouble("z"));
		assertEquals(0,a.ValeurScalaireDouble("A"));
		}

	@Test
	void affecteScalaireAUnNombreLibreNomme() throws Exception
		{
		GeoPlanJ a=applet(K);
		// Only a named free number accepts a value, and its display then shows 7.0.
		a.AffecteScalaire("k",7);
		image(a);
		assertEquals("[k : 7.0]",affichages(a).toString());
		}

	@Test
	void affecteScalaireRefuseLeReste() throws Exception
		{
		GeoPlanJ a=applet(K);
		a.AffecteScalaire("3",7); // l'abscisse de B
		a.AffecteScalaire("l",7);
		a.AffecteScalaire("A",7);
		a.AffecteScalaire("z",7);
		image(a);
		// Each refused assignment leaves its value as it was: 3 stays 3, l stays 5 and A stays at
		// pixel 200.
		assertEquals(3,valeur(a,"3"));
		assertEquals(5,valeur(a,"l"),1e-9);
		assertEquals(200,point(a,"A").x,1e-9);
		}

	@Test
	void uneAppletSoeurRecoitLesNombres() throws Exception
		{
		// The second applet has B at (6, 8), so its own l is 10.
		PageDApplets page=page(new File("codebase").toURI().toURL(),K,K.replace("(3, 4)","(6, 8)"));
		GeoPlanJ a=(GeoPlanJ)page.applets.get(0), b=(GeoPlanJ)page.applets.get(1);
		surEDT(()->a.dispatchEvent(new FocusEvent(a,FocusEvent.FOCUS_GAINED)));
		touche(a,KeyEvent.VK_RIGHT); // k, premier nombre libre nomme, vaut 3
		image(a);
		image(b);
		assertEquals("[k : 3.0]",affichages(b).toString());
		assertEquals(10,valeur(b,"l"),1e-9); // importe ne change que les nombres libres sans antecedent
		}
	}
