import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Stand-in for a web page that holds several applets: no browser with the Java plug-in can be had
 * here. It puts GeoPlanJ applets side by side in one Frame, hands each its parameters and the code
 * base through an AppletStub, shares one AppletContext that lists them all, sizes and shows them, then
 * calls init() and start() as a browser does. The tests use it as their host.
 *
 * java -cp target/classes:target/test-classes PageDApplets CODEBASE "nom=valeur&nom=valeur" ["nom=valeur..."]
 */
public class PageDApplets implements AppletContext
	{
	Vector<Applet> applets=new Vector<Applet>();
	Frame cadre=new Frame("GeoPlanJ");

	public static void main(String[] args) throws Exception
		{
		String[] pages=new String[args.length-1];
		System.arraycopy(args,1,pages,0,pages.length);
		PageDApplets page=new PageDApplets(new File(args[0]).toURI().toURL(),400,300,pages);
		page.cadre.addWindowListener(new WindowAdapter() {public void windowClosing(WindowEvent e) {System.exit(0);}});
		}

	// chaque chaine donne les parametres d'une applet : nom=valeur, separes par &
	public PageDApplets(final URL codeBase, int largeur, int hauteur, String... parametres)
		{
		cadre.setLayout(new GridLayout(1,0,10,0));
		for (String p : parametres)
			{
			final HashMap<String,String> valeurs=new HashMap<String,String>();
			for (String s : p.split("&")) if (s.indexOf('=')>0) valeurs.put(s.substring(0,s.indexOf('=')),s.substring(s.indexOf('=')+1));
			final GeoPlanJ applet=new GeoPlanJ();
			applet.setStub(new AppletStub()
				{
				public boolean isActive() {return true;}
				public URL getDocumentBase() {return codeBase;}
				public URL getCodeBase() {return codeBase;}
				public String getParameter(String nom) {return valeurs.get(nom);}
				public AppletContext getAppletContext() {return PageDApplets.this;}
				public void appletResize(int l, int h) {applet.setSize(l,h);}
				});
			applet.setPreferredSize(new Dimension(largeur,hauteur));
			applets.add(applet);
			cadre.add(applet);
			}
		cadre.pack();
		cadre.setVisible(true);
		for (Applet a : applets) {a.init(); a.start();}
		}

	public Enumeration<Applet> getApplets() {return applets.elements();}
	public Image getImage(URL url) {return Toolkit.getDefaultToolkit().getImage(url);}
	/**
	 * Lookup by name always gives null in this stub, while a browser returns the applet of the
	 * page with that name. Only getApplets reaches the sister applets here.
	 */
	public Applet getApplet(String nom) {return null;}
	public AudioClip getAudioClip(URL url) {return null;}
	public void showDocument(URL url) {}
	public void showDocument(URL url, String cible) {}
	public void showStatus(String etat) {System.out.println(etat);}
	/**
	 * Streams are dropped and getStream gives null, whereas a browser keeps each stream under its
	 * key for the page's applets.
	 */
	public void setStream(String cle, InputStream flux) {}
	public InputStream getStream(String cle) {return null;}
	public Iterator<String> getStreamKeys() {return null;}
	}
