/*
 * Shared base for the tests. It opens a page of 400x300 applets from a code base and parameters,
 * renders them off screen, sends mouse and key events on the AWT event thread, captures standard
 * output, and reads figure objects by name. Every frame is disposed after each test, so pages do
 * not pile up.
 */
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;

import org.junit.jupiter.api.AfterEach;

// la base des tests : des applets GeoPlanJ de 400x300 sur la page de stubs/, et les evenements qu'on leur envoie
abstract class Hote
	{
	@AfterEach
	void fermeLesPages()
		{
		for (Frame f : Frame.getFrames()) f.dispose();
		}

	static PageDApplets page(URL codeBase, String... parametres) throws Exception
		{
		return new PageDApplets(codeBase,400,300,parametres);
		}

	// l'applet a deja ete peinte une fois : ses objets sont a jour
	static GeoPlanJ applet(String... parametres) throws Exception
		{
		// The parameters are joined with & into one string, and the first applet of the page is
		// used. image paints it, so its objects are updated before any assertion.
		GeoPlanJ a=(GeoPlanJ)page(new File("codebase").toURI().toURL(),String.join("&",parametres)).applets.get(0);
		image(a);
		return a;
		}

	static String figure(String... phrases)
		{
		// Underscores separate the lines of the figure text, between the header and the end
		// marker.
		return "textedelafigure=Figure Géoplan_Numéro de version: 2_"+String.join("_",phrases)+"_Fin de la figure";
		}

	/**
	 * In the default figure these are A (200, 150), B (290, 30) and C (290, 150).
	 */
	static final String ABC[]={"A point libre de coordonnées (0, 0) dans le repère Roxy","B point libre de coordonnées (3, 4) dans le repère Roxy",
		"C point libre de coordonnées (3, 0) dans le repère Roxy"};

	static String figureABC(String... phrases)
		{
		// With no phrases, an empty line is joined before the end marker.
		return figure(String.join("_",ABC),String.join("_",phrases));
		}

	static void surEDT(Runnable r) throws Exception
		{
		// invokeAndWait blocks until the event thread has run r.
		EventQueue.invokeAndWait(r);
		}

	static void souris(GeoPlanJ a, int id, int x, int y, int bouton, int clics) throws Exception
		{
		surEDT(()->a.dispatchEvent(new MouseEvent(a,id,0,0,x,y,clics,false,bouton)));
		}

	// presse en (x1, y1), glisse jusqu'en (x2, y2) et relache
	static void glisse(GeoPlanJ a, int x1, int y1, int x2, int y2, int bouton) throws Exception
		{
		// Only one drag step between the press and the release.
		souris(a,MouseEvent.MOUSE_PRESSED,x1,y1,bouton,1);
		souris(a,MouseEvent.MOUSE_DRAGGED,x2,y2,bouton,1);
		souris(a,MouseEvent.MOUSE_RELEASED,x2,y2,bouton,1);
		}

	static void touche(GeoPlanJ a, int code) throws Exception
		{
		surEDT(()->a.dispatchEvent(new KeyEvent(a,KeyEvent.KEY_PRESSED,0,0,code,KeyEvent.CHAR_UNDEFINED)));
		}

	static void caractere(GeoPlanJ a, char c) throws Exception
		{
		surEDT(()->a.dispatchEvent(new KeyEvent(a,KeyEvent.KEY_TYPED,0,0,KeyEvent.VK_UNDEFINED,c)));
		}

	// ce que paint montre, deux fois de suite pour partir du fond
	static BufferedImage image(GeoPlanJ a) throws Exception
		{
		BufferedImage i=new BufferedImage(400,300,BufferedImage.TYPE_INT_RGB);
		surEDT(()->{a.paint(i.getGraphics()); a.paint(i.getGraphics());});
		return i;
		}

	static int pixel(Image image, int x, int y)
		{
		BufferedImage i=new BufferedImage(400,300,BufferedImage.TYPE_INT_RGB);
		// Drawing into a 400x300 RGB image lets any Image, such as a layer, be sampled; the mask
		// drops alpha.
		i.getGraphics().drawImage(image,0,0,null);
		return i.getRGB(x,y)&0xffffff;
		}

	static boolean contient(BufferedImage i, int couleur)
		{
		// Stops at the first pixel of that colour.
		for (int x=0;x<i.getWidth();x++) for (int y=0;y<i.getHeight();y++) if ((i.getRGB(x,y)&0xffffff)==couleur) return true;
		return false;
		}

	interface Action
		{
		void fait() throws Exception;
		}

	// ce que l'action ecrit sur la sortie standard
	static String sortie(Action r) throws Exception
		{
		ByteArrayOutputStream b=new ByteArrayOutputStream();
		PrintStream out=System.out;
		// Autoflush and UTF-8 keep accented output intact; finally restores the stream even when
		// the action throws.
		System.setOut(new PrintStream(b,true,"UTF-8"));
		try {r.fait();} finally {System.setOut(out);}
		return b.toString("UTF-8");
		}

	static double valeur(GeoPlanJ a, String nom)
		{
		// The cast fails when the name belongs to something other than a number.
		return ((GeoPlanJNombre)a.figure.objetNomme(nom)).valeur;
		}

	static GeoPlanJPoint point(GeoPlanJ a, String nom)
		{
		return (GeoPlanJPoint)a.figure.objetNomme(nom);
		}

	// les textes des affichages, dans l'ordre de la figure
	static java.util.List<String> affichages(GeoPlanJ a)
		{
		java.util.List<String> t=new java.util.ArrayList<String>();
		// A display that is HS is listed as "HS".
		for (GeoPlanJObjet o=a.figure.time; o!=null; o=o.suivant) if (o instanceof GeoPlanJAffichage) t.add(o.HS?"HS":((GeoPlanJAffichage)o).texte);
		return t;
		}
	}
