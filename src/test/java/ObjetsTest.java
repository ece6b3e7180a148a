/*
 * Checks objects on figures built from phrases with A(0,0), B(3,4), C(3,0). The tests cover
 * colours and hiding, measures, dragging the axes and zooming, the printed object list, resizing,
 * dragging a free point, HS spreading to dependants, degenerate frames and type-checked copies.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.time.Duration;

import org.junit.jupiter.api.Test;

// les objets et la figure ; A(0, 0) en (200, 150), une unite vaut 30 pixels
class ObjetsTest extends Hote
	{
	@Test
	void chaqueObjetDessineOuSesCoordonneesLeDisent() throws Exception
		{
		GeoPlanJ a=applet(figureABC("s segment [AB]","d droite (BC)","c cercle de centre A passant par C","h cercle de centre B passant par A",
			"Objet dessinable s, particularités: bleu","Objet dessinable d, particularités: vert","Objet dessinable c, particularités: rouge",
			"Objet dessinable h, particularités: magenta, non dessiné"));
		BufferedImage i=image(a);
		// The midpoint of (200, 150) and (290, 30) is (245, 90).
		assertEquals(0x0000ff,i.getRGB(245,90)&0xffffff); // le milieu de [AB]
		// (BC) is the vertical x = 290; row 280 lies below C and is drawn only because a line
		// crosses the whole figure.
		assertEquals(0x00ff00,i.getRGB(290,280)&0xffffff); // (BC) traverse toute la figure
		// Radius 3 units is 90 pixels, so the top of the circle is at (200, 60).
		assertEquals(0xff0000,i.getRGB(200,60)&0xffffff); // le haut du cercle de rayon 3
		// One arm of A's cross runs from (197, 147) to (203, 153).
		assertEquals(0x000000,i.getRGB(197,147)&0xffffff); // la croix de A
		// h is not drawn, so no magenta pixel appears.
		assertFalse(contient(i,0xff00ff));
		}

	@Test
	void longueurAireEtAngle() throws Exception
		{
		GeoPlanJ a=applet(figureABC("s segment [AB]","l longueur de s","t aire du triangle ABC","m mesure de l'angle ACB","n mesure de l'angle BAC"));
		// AB is 5 units, the area is 3*4/2 = 6, the angle at C is right, and BAC is atan2(4, 3).
		assertEquals(5,valeur(a,"l"),1e-9);
		assertEquals(6,valeur(a,"t"),1e-9);
		assertEquals(90,valeur(a,"m"),1e-9);
		assertEquals(Math.toDegrees(Math.atan2(4,3)),valeur(a,"n"),1e-9);
		}

	@Test
	void leBoutonDroitGlisseLesAxes() throws Exception
		{
		GeoPlanJ a=applet(figureABC());
		// A drag of (60, 30) pixels is (2, 1) units, so the window moves -5..5 to -7..3 and Ymax 5
		// to 6. B moves from (290, 30) to (350, 60).
		glisse(a,100,200,160,230,MouseEvent.BUTTON3);
		image(a);
		assertArrayEquals(new double[]{-7,3,6},new double[]{a.figure.Xmin,a.figure.Xmax,a.figure.Ymax},1e-9);
		assertEquals(350,point(a,"B").x,1e-9);
		assertEquals(60,point(a,"B").y,1e-9);
		// "3" is the first number by that name in the chain, B's x coordinate written as a
		// literal.
		assertEquals(3,valeur(a,"3"),1e-9); // B garde ses coordonnees dans Roxy
		}

	@Test
	void zoomAutourDuCentreSaufAvecLesTraces() throws Exception
		{
		GeoPlanJ a=applet(figureABC());
		// 30 pixels is one unit, giving Xmin -6, Xmax 4, and A at (230, 150).
		glisse(a,100,200,130,200,MouseEvent.BUTTON3); // le centre de la figure est alors (-1, 0)
		caractere(a,'a');
		image(a);
		assertEquals(60,a.figure.uoxy.valeur,1e-9);
		assertArrayEquals(new double[]{-3.5,1.5,2.5},new double[]{a.figure.Xmin,a.figure.Xmax,a.figure.Ymax},1e-9);
		assertEquals(260,point(a,"A").x,1e-9); // A(0, 0) s'eloigne du centre (200, 150)
		// '>' zooms back out to 30, but after 't', '<' leaves the unit unchanged.
		caractere(a,'>');
		assertEquals(30,a.figure.uoxy.valeur,1e-9);
		caractere(a,'t');
		caractere(a,'<');
		assertEquals(30,a.figure.uoxy.valeur,1e-9);
		}

	@Test
	void laListeDesObjets() throws Exception
		{
		GeoPlanJ a=applet(figureABC("s segment [AB]","l longueur de s","c cercle de centre A passant par C"));
		String liste=sortie(()->caractere(a,'l'));
		// The list starts with the main chain and ends with A, the first free point, which is the
		// keyboard object.
		assertTrue(liste.startsWith("figure principale :\nnombre #temps"),liste);
		assertTrue(liste.contains("B : x = 290.0, y = 30.0\n"),liste);
		// The circle's radius is 3 units of 30 pixels.
		assertTrue(liste.contains("nombre l : 5.0\ncercle c de centre (200.0, 150.0), R = 90.0\n"),liste);
		assertTrue(liste.endsWith("Objet libre actif au clavier :\npoint A : 200.0, 150.0\n"),liste);
		}

	@Test
	void uneAppletRetailleeSAjusteASonPlusPetitCote() throws Exception
		{
		GeoPlanJ a=applet(figureABC());
		// The smaller side, 200, over 10 units gives 20 pixels per unit, with A at the centre
		// (100, 150).
		surEDT(()->{a.setSize(200,300); a.dispatchEvent(new ComponentEvent(a,ComponentEvent.COMPONENT_RESIZED));});
		image(a);
		assertEquals(20,a.figure.uoxy.valeur,1e-9);
		assertEquals(100,point(a,"A").x,1e-9);
		assertEquals(150,point(a,"A").y,1e-9);
		}

	@Test
	void unPointLibreRetrouveSesCoordonnees() throws Exception
		{
		GeoPlanJ a=applet(figureABC());
		GeoPlanJPoint B=point(a,"B");
		// (263, 87) maps to (2.1, 2.1), and the update puts the point exactly back on that pixel.
		B.nouvellesCoords(263,87);
		assertEquals(2.1,((GeoPlanJNombre)B.antecedents[0]).valeur,1e-9);
		assertEquals(2.1,((GeoPlanJNombre)B.antecedents[1]).valeur,1e-9);
		assertEquals(263,B.x,1e-9);
		assertEquals(87,B.y,1e-9);
		}

	@Test
	void horsServiceDeProcheEnProche() throws Exception
		{
		// A and B coincide, so line d and its display are HS, while the segment and its length
		// exist.
		GeoPlanJ a=applet(figure("A point libre de coordonnées (1, 1) dans le repère Roxy","B point libre de coordonnées (1, 1) dans le repère Roxy",
			"d droite (AB)","Affichage de l'équation de d dans le repère Roxy avec 0 décimales","s segment [AB]","l longueur de s"));
		assertTrue(a.figure.objetNomme("d").HS);
		assertEquals("[HS]",affichages(a).toString());
		assertFalse(a.figure.objetNomme("l").HS); // un segment nul existe
		// B moves to (1, 0), so d becomes the vertical X = 1, printed as -1X+1=0.
		point(a,"B").nouvellesCoords(230,150);
		image(a);
		assertFalse(a.figure.objetNomme("d").HS);
		assertEquals("[équation de d : -1X+1=0]",affichages(a).toString());
		}

	@Test
	void unRepereAuPasNegatifOuAVecteurNul() throws Exception
		{
		GeoPlanJFigure f=new GeoPlanJFigure();
		// traceActive starts at 0, so roxy's dessine uses offgraph[0], the only layer given.
		f.offgraph=new java.awt.Graphics[]{new BufferedImage(100,100,BufferedImage.TYPE_INT_RGB).getGraphics()};
		f.metriqueDeFontes=f.offgraph[0].getFontMetrics();
		((GeoPlanJNombre)f.objetNomme("#graduationX")).valeur=-1;
		f.roxy.miseAJour();
		assertTimeoutPreemptively(Duration.ofSeconds(5),()->f.roxy.dessine()); // la grille se termine
		// A zero unit gives zero vectors; vecI and vecJ are updated before roxy because roxy reads
		// them.
		f.uoxy.valeur=0;
		f.vecI.miseAJour();
		f.vecJ.miseAJour();
		f.roxy.miseAJour();
		assertTrue(f.roxy.HS);
		}

	@Test
	void copieDUnObjetDeMauvaisType() throws Exception
		{
		GeoPlanJ a=applet(figureABC("s segment [AB]"));
		// A point and a segment differ in type, so -1; copying from B gives A B's pixel x, 290.
		assertEquals(-1,point(a,"A").copie(a.figure.objetNomme("s")));
		assertEquals(0,point(a,"A").copie(point(a,"B")));
		assertEquals(290,point(a,"A").x,1e-9);
		}
	}
