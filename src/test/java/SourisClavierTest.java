/*
 * Exercises user input on the applet: the popup item that opens the free-point dialog, dragging a
 * free point, arrow keys on the keyboard-active object, the t key for traces, and the blue focus
 * frame.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

// la souris, le clavier, le menu surgissant et la boite de dialogue des points
class SourisClavierTest extends Hote
	{
	@Test
	void leMenuOuvreLaBoiteQuiAjouteLesPoints() throws Exception
		{
		GeoPlanJ a=applet(figure());
		MenuItem item=a.popup.getItem(0);
		assertEquals("Point libre dans le plan",item.getActionCommand());
		assertSame(a,item.getActionListeners()[0]);
		// Ok with A'B12C splits the text into A', B12 and C. Cancel adds nothing, and neither does
		// an empty text. A command equal to the field text acts as Enter and gives E2 and F.
		for (String[] cas : new String[][]{{"A'B12C","Ok"},{"D","Cancel"},{"","Ok"},{"E2F","E2F"}})
			{
			GeoPlanJDialogue d=new GeoPlanJDialogue(a.fdialog,"Points libres",GeoPlanJDialogue.POINTSLIBRES,a.figure);
			d.textBox.setText(cas[0]);
			d.actionPerformed(new ActionEvent(d.textBox,0,cas[1])); // "E2F" : Entree dans le champ
			}
		image(a);
		String noms="";
		// Objects after roxy are walked in creation order. Each new point must land in the drawing
		// area, 50 to 350 across and 0 to 300 down.
		for (GeoPlanJObjet o=a.figure.roxy.suivant; o!=null; o=o.suivant)
			{
			noms+=o.nom+" ";
			assertTrue(((GeoPlanJPoint)o).x>=50&&((GeoPlanJPoint)o).x<=350&&((GeoPlanJPoint)o).y>=0&&((GeoPlanJPoint)o).y<=300);
			}
		assertEquals("A' B12 C E2 F ",noms);
		// The first point typed becomes the keyboard-active object.
		assertSame(a.figure.objetNomme("A'"),a.figure.objetLibreActifAuClavier);
		}

	@Test
	void glisserUnPointLibre() throws Exception
		{
		GeoPlanJ a=applet(figureABC("s segment [AB]","l longueur de s","Affichage de la valeur de l avec 1 décimales"));
		// B at (3, 4) is drawn at (290, 30), and grabbing it at (292, 32) is close enough.
		// Dropping it at (200, 60) puts it at (0, 3).
		glisse(a,292,32,200,60,MouseEvent.BUTTON1);
		image(a);
		assertEquals(3,valeur(a,"l"),1e-9); // B est en (0, 3)
		assertEquals(60,((GeoPlanJDroite)a.figure.objetNomme("s")).y1,1e-9);
		assertEquals("[l : 3.0]",affichages(a).toString());
		}

	@Test
	void lesFlechesDeplacentLObjetActifAuClavier() throws Exception
		{
		GeoPlanJ a=applet(figureABC());
		touche(a,KeyEvent.VK_RIGHT);
		touche(a,KeyEvent.VK_UP);
		// Each arrow moves A by 5 pixels from the origin (200, 150).
		assertEquals(205,point(a,"A").x,1e-9);
		assertEquals(145,point(a,"A").y,1e-9);
		a=applet(figure("k nombre libre de valeur 2","Affichage de la valeur de k avec 0 décimales"));
		touche(a,KeyEvent.VK_RIGHT);
		touche(a,KeyEvent.VK_UP);
		touche(a,KeyEvent.VK_DOWN);
		image(a);
		// For a free number, the three presses leave k one unit above its start of 2.
		assertEquals("[k : 3.0]",affichages(a).toString());
		}

	@Test
	void lesTracesDUnPointDeplacePuisEffacees() throws Exception
		{
		GeoPlanJ a=applet(figureABC("Objet dessinable A, particularités: bleu"));
		// t turns traces on, and they are drawn into offscreen[2]. The cross left at A's old place
		// (200, 150) stays after the drag, and a second t clears it.
		caractere(a,'t');
		image(a);
		glisse(a,200,150,100,250,MouseEvent.BUTTON1);
		image(a);
		assertEquals(0x0000ff,pixel(a.figure.offscreen[2],198,148)); // la croix laissee en (200, 150)
		caractere(a,'t');
		assertNotEquals(0x0000ff,pixel(a.figure.offscreen[2],198,148));
		}

	@Test
	void leFocusDessineUnCadreBleu() throws Exception
		{
		GeoPlanJ a=applet(figure());
		// Pixel (0, 299) is the bottom-left corner, where the frame appears only once focus is
		// gained.
		assertNotEquals(0x0000ff,pixel(image(a),0,299));
		surEDT(()->a.dispatchEvent(new FocusEvent(a,FocusEvent.FOCUS_GAINED)));
		assertEquals(0x0000ff,pixel(image(a),0,299));
		}
	}
