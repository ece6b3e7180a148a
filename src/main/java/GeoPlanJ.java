/*
 * Runs a geometry figure as an applet. init gathers the figure's text lines from a file, a
 * parameter or a built-in default, then executeTexteDeLaFigure feeds them one by one to a
 * GeoPlanJPhrases interpreter that builds a GeoPlanJFigure. calibreLaFigure maps the figure's
 * Xmin..Xmax and Ymax window onto the applet size, and mettreLesEcransAJour rebuilds the
 * off-screen buffers that paint copies to the screen. A background thread stamps the current time
 * into the figure and repaints about every 10 ms; it is paused while a mouse button is held. Mouse
 * and key handlers move free points and numbers, pan and zoom the frame and resize the display
 * strip at the top, and while focused paint pushes the figure's numbers to other GeoPlanJ applets
 * on the page.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class GeoPlanJ extends Applet implements Runnable, MouseListener, MouseMotionListener, ActionListener, KeyListener, ComponentListener, FocusListener{

	public static final boolean DEBUG = false;
	/**
	 * Current animation thread, replaced by start and cleared by stop; mousePressed and
	 * mouseReleased go through the same pair of calls.
	 */
	Thread fred;
	int h, m, s, ms;
	/**
	 * Extra frame count: the buffer arrays get nbCadres+3 slots, so with the value 0 they have
	 * exactly three, at indices 0, 1 and 2.
	 */
	int nbCadres = 0;
	Image fond;
	/**
	 * largeur and hauteur start at 100 and are replaced by the real applet size in
	 * calibreLaFigure.
	 */
	int longueur = 100, largeur = 100, hauteur = 100;
	/**
	 * Tile size of the background image, 0 until the MediaTracker reports it fully loaded;
	 * refaitImageDuFond reads it once and then reuses it.
	 */
	int largeurDuFond = 0, hauteurDuFond = 0;
	GeoPlanJFigure figure;
	Color couleurDeFond;
	GeoPlanJPhrases gpPhrases;
	
	/**
	 * Last mouse position and modifiers; mouseDragged measures each pan step from sourisx and
	 * sourisy and then moves them to the new pointer position.
	 */
	int sourisx, sourisy, sourisbouton, compteclick;
	boolean barreDesAffichagesAttrappee = false;
	boolean etudeDeLaFigureEnCours = false; // le processus d'etude de la figure ne doit pas perturber l'affichage
	
	PopupMenu popup;
	/**
	 * Object being dragged, set by mousePressed and cleared by mouseReleased; it stays null while
	 * the display bar is held.
	 */
	GeoPlanJObjet grabObjet = null;
	Frame fdialog = new Frame();
		
	/**
	 * Figure source, one entry per line, filled by init or chargerFigure and consumed by
	 * executeTexteDeLaFigure.
	 */
	String[] texteDeLaFigure = new String[0];
	/**
	 * Fallback used when neither fichier nor textedelafigure is given: the Roxy frame from -5 to 5
	 * with Ymax 5, and an empty comment section.
	 */
	String[] texteParDefaut = {"Figure Géoplan", "Numéro de version: 2", "Position de Roxy: Xmin: -5, Xmax: 5, Ymax: 5",
									"Objet dessinable Roxy, particularités: rouge, dessiné", "Commentaire", "Fin de la figure"}; 
	StreamTokenizer st;
	Reader r;
	MediaTracker tracker;
	/**
	 * State of the figure text reader: "Figure Geoplan", "Commentaire", "Prototype : name" or
	 * "Figure finie"; paint draws the figure only once it reads "Figure finie".
	 */
	String tagEnCours;
	String commentaires = ""; // contiendra l'ensemble des commentaires sépares par des _ (pour les Returns)
	
	/**
	 * False while sizes and buffers are being rebuilt; paint returns at once during that time.
	 */
	boolean visible = false;
	
	boolean exportation = true, importation = true; // les valeurs des nombres sont partagees avec les applets "freres"
	/**
	 * Also used by paint as a pixel inset, leaving room for the 1-pixel blue focus border.
	 */
	int focus = 0; // == 1 si le focus est au clavier.
	
	/**
	 * Sources are tried in order: fichier (a file relative to the code base), then
	 * textedelafigure, then texteParDefaut. Listeners and the popup are added last, after the
	 * figure exists, so no event handler runs against a missing figure.
	 */
	public void init(){
		String parameter;
		
		parameter = getParameter("fichier");
		if(parameter!=null){
			chargerFigure(parameter);
		}else{
			parameter = getParameter("textedelafigure");
			if(parameter!=null){
				// Prints up to the first 25 characters of the parameter to the console, one per
				// line.
				for(int i=0; i<25 && i<parameter.length(); i++)System.out.println(parameter.charAt(i));
				// Each token becomes one line; for example "A_B\nC" gives the three lines A, B and
				// C.
				StringTokenizer st = new StringTokenizer(parameter, "_\n\r\f");
				while(st.hasMoreTokens()){
					String phrase = st.nextToken();
					if(!"".equals(phrase)){
						// The array grows by one slot per line, copying the old entries across.
						String[] tabtamp = new String[texteDeLaFigure.length+1];
						System.arraycopy(texteDeLaFigure, 0, tabtamp, 0, texteDeLaFigure.length);
						texteDeLaFigure = tabtamp;
						texteDeLaFigure[texteDeLaFigure.length-1] = phrase;
					}
				}
			}else{
				texteDeLaFigure = texteParDefaut;
			}
		}
	
		// couleurDuFond names a colour resolved by the figure; BackColor is a decimal RGB integer,
		// so 16711680 (0xFF0000) gives red; anything unreadable falls back to white.
		parameter = getParameter("couleurDuFond");
		if(parameter==null){
			parameter = getParameter("BackColor"); // permet l'utilsation d'un numero de couleur java
			if(parameter==null){
				couleurDeFond = Color.white;
			}else{
				try{ couleurDeFond = new Color( Integer.parseInt(parameter) );	}
				catch(Exception e){
					System.out.println("le paramètre \"BackColor\" n'est pas correct");
					couleurDeFond = Color.white;
				}
			}
		}else{
			couleurDeFond = figure.couleurNommee(parameter);
			if(couleurDeFond==null)couleurDeFond = Color.white;
		}	
		this.setBackground(couleurDeFond);
		
		tracker = new MediaTracker(this);
		parameter = getParameter("fond");
		if(parameter==null){
			fond = null;
		}else{
			// The image path is relative to the code base; waitForAll blocks init until the image
			// has loaded or failed, so refaitImageDuFond can later read its size.
			fond = getImage(getCodeBase(), parameter);
			tracker.addImage(fond, 0);
			try{ tracker.waitForAll(); }catch(InterruptedException e){} // checkAll() ne lance pas le chargement
		}
		
		etudeDeLaFigureEnCours = true; // l'etude de la figure ne doit pas perturber l'affichage
		executeTexteDeLaFigure();
		etudeDeLaFigureEnCours = false;
		componentShown(null); // javaws n'envoie ni componentShown ni componentResized apres init
		// Most early returns from executeTexteDeLaFigure leave a different tag, so this check
		// catches a figure text that stopped on an error and blanks the figure buffer.
		if(!"Figure finie".equals(tagEnCours)){
			System.out.println("il y a eu une erreur dans l'étude de la figure");
			figure.offgraph[0].clearRect(0,0,largeur,hauteur);
			this.repaint();
		}
		
		addMouseListener(this);
		addMouseMotionListener(this);
			
		addKeyListener(this);
		addComponentListener(this);
		addFocusListener(this);
		
		// The popup is handed, together with this applet, to GeoPlanJMenuSurgissant, whose
		// instance is not kept; mouseClicked shows the popup on a left double click.
		popup = new PopupMenu();
		new GeoPlanJMenuSurgissant(popup, this);
		this.add(popup);
	} // fin de init
	

	/**
	 * Reads the file at nom relative to the code base as ISO-8859-1 and appends each word token to
	 * texteDeLaFigure, which is emptied first. Word characters 32..175 keep spaces and punctuation
	 * inside a token while line ends stay whitespace, so each text line normally arrives as one
	 * token. Other tokens, such as numeric ones, are reported and dropped. An exception is printed
	 * and leaves whatever lines were read so far.
	 */
	public void chargerFigure(String nom){
		System.out.println(getCodeBase()+nom);
		texteDeLaFigure = new String[0];
		try{
			InputStreamReader isr = new InputStreamReader( (new URL(getCodeBase(),nom)).openStream(),"8859_1" );
			System.out.println("le fichier de la figure est ouvert"); System.out.println(isr.getEncoding());
			st = new StreamTokenizer( new BufferedReader(isr) );
			st.eolIsSignificant(false);
			st.wordChars(32, 175);
			
			while( (st.nextToken())!=StreamTokenizer.TT_EOF ){
				if(st.ttype==StreamTokenizer.TT_WORD){
					String[] tabtamp = new String[texteDeLaFigure.length+1];
					System.arraycopy(texteDeLaFigure, 0, tabtamp, 0, texteDeLaFigure.length);
					texteDeLaFigure = tabtamp;
					texteDeLaFigure[texteDeLaFigure.length-1] = st.sval;
				}else{
					System.out.println("ce n'est pas un mot");
					System.out.println(st.ttype);
				}
			}
			isr.close();
		}catch(Exception e){
			System.out.println("Erreur pendant le chargement de la figure : "+e.getMessage());
			System.out.println("                                          : "+e.toString());
		}
	} // fin de chargerFigure

	public void destroy(){
	} // fin de destroy
	
	
	/**
	 * About every 10 ms, stores the current time in seconds, with a fractional part, in
	 * figure.time and repaints, so the figure's time number follows the clock.
	 */
	public void run(){
		while(fred==Thread.currentThread()){ // stop() ou un nouveau start() met fin a ce fil
			try{Thread.sleep(10);}catch(Exception e){System.out.println(e.getMessage());}
			figure.time.valeur = System.currentTimeMillis()/1000.;
      repaint();
		}
	} // fin de run

	/**
	 * Each call makes a new thread the current one, so an older loop exits at its next check of
	 * fred.
	 */
	public void start(){
		fred = new Thread(this);
		fred.start();
	} // fin de start
	
	public void stop(){
		// Clearing fred lets run's loop end after its current sleep.
		fred = null;
	} // fin de stop

	public void focusGained(FocusEvent e){
		focus = 1;
	} // fin de focusGained
	
	public void focusLost(FocusEvent e){
		focus = 0;
	} // fin de focusLost
	
        // mouseListener
  public void mouseClicked(MouseEvent e){
    sourisx = e.getX();
    sourisy = e.getY();
    compteclick = e.getClickCount();
		sourisbouton = e.getModifiers();
		// getModifiers must equal BUTTON1_MASK exactly, so only a plain left double click opens
		// the popup; Shift or Ctrl clicks do not.
		if(compteclick>1 && sourisbouton==InputEvent.BUTTON1_MASK){ 
      //menu contextuel
      popup.show(this,sourisx,sourisy);
    }
  } // fin de mouseClicked
 
  /**
   * Takes keyboard focus and pauses the animation thread until mouseReleased. A right or meta
   * press below the display strip grabs the roxy frame for panning. A left press on one of the 3
   * pixel rows just above the strip's edge grabs the bar. Any other left press keeps whatever
   * chercheLibre returns for that spot.
   */
  public void mousePressed(MouseEvent e){
		this.requestFocus();
		stop();
		sourisx = e.getX();
    sourisy = e.getY();
		sourisbouton = e.getModifiers();
		if(sourisbouton==InputEvent.BUTTON3_MASK || e.isMetaDown() ){
			if(sourisy >= figure.hauteurDesAffichages) {
				grabObjet = figure.roxy;
			}else{
				// rien pour les affichages
			}
		}else{
			if(sourisy < figure.hauteurDesAffichages && sourisy > figure.hauteurDesAffichages - 4){
				// on attrape la barre des affichages
				barreDesAffichagesAttrappee = true;
				// Snaps the reference position to the bar so the first drag step starts from its
				// current height.
				sourisy = figure.hauteurDesAffichages;
			}else{
				// pas sur la barre des affichages
				grabObjet = figure.chercheLibre(sourisx, sourisy);
			}
		}
  } // fin de mousePressed
 
  /**
   * Drops any grab and restarts the animation thread that mousePressed stopped.
   */
  public void mouseReleased(MouseEvent e){
		grabObjet = null;
		barreDesAffichagesAttrappee = false;
		start();
  } // fin de mouseReleased

  public void mouseEntered(MouseEvent e){
  } // fin de mouseEntered

  public void mouseExited(MouseEvent e){
  } // fin de mouseExited
 
        // mouseMotionListener
  public void mouseDragged(MouseEvent e){
		// The frame pans only while tracing is off, a grabbed point follows the pointer, and with
		// nothing grabbed a held bar resizes the strip; other grabbed types are ignored.
		int x = e.getX();
    int y = e.getY();
		double dx, dy;
		 
		if(grabObjet!=null){
			if(grabObjet.type==4 && figure.traceActive==0){ // type 4 : repere
				// Panning moves the origin by the pixel delta and the visible window the opposite
				// way in units: with uoxy 30, a 30 px drag to the right takes Xmin from -5 to -6
				// and Xmax from 5 to 4, and a 30 px drag down raises Ymax by 1.
				dx = x - sourisx;
				dy = y - sourisy;
				sourisx = x;
				sourisy = y;
				
				((GeoPlanJNombre) figure.o.antecedents[0]).valeur += dx;
				((GeoPlanJNombre) figure.o.antecedents[1]).valeur += dy;
				figure.Xmin -= dx / figure.uoxy.valeur;
				figure.Xmax -= dx / figure.uoxy.valeur;
				figure.Ymax += dy / figure.uoxy.valeur;
				
				// The dependent frame objects are recomputed from the new origin before the
				// repaint.
				figure.o.miseAJour();
				figure.vecJ.suivant.miseAJour();
				figure.vecJ.suivant.suivant.miseAJour();
				figure.roxy.miseAJour();
				this.repaint();
			}else if(grabObjet.type == 0){ // type 0 : point
				grabObjet.nouvellesCoords( x,y);
				this.repaint();
			}
		}else{
			if(barreDesAffichagesAttrappee){
				// The strip height follows the pointer, clamped to 4..hauteur/2; with hauteur 300,
				// a drag to y=200 stops at 150.
				figure.hauteurDesAffichages = y;
				if(figure.hauteurDesAffichages<4)figure.hauteurDesAffichages = 4;
				else if(figure.hauteurDesAffichages>(hauteur/2))figure.hauteurDesAffichages = hauteur/2;
				sourisy = figure.hauteurDesAffichages;
				this.repaint();
			}
		}
  } // fin de mouseDragged
 
  public void mouseMoved(MouseEvent e){
  } // fin de mouseMoved

	// keyListener
	public void keyPressed(KeyEvent e){
		// Arrow keys act on the figure's keyboard-active free object. A point moves 5 pixels,
		// rounded by adding 0.5 before the int cast (x = 12.3 with Left gives (int) 7.8 = 7), and
		// a number changes by 1: Up and Right add, Down and Left subtract. Screen y grows
		// downward, so Up subtracts 5 from y. Each arrow key repaints, even with no active object.
		switch(e.getKeyCode()){
			case KeyEvent.VK_LEFT:{ // flèche à gauche
				if(figure.objetLibreActifAuClavier!=null){
					if(figure.objetLibreActifAuClavier.type==0){ // point
						figure.objetLibreActifAuClavier.nouvellesCoords((int) (((GeoPlanJPoint) figure.objetLibreActifAuClavier).x-5. +0.5), (int) (((GeoPlanJPoint) figure.objetLibreActifAuClavier).y +0.5));
					}else if(figure.objetLibreActifAuClavier.type==10){ // nombre
						((GeoPlanJNombre) figure.objetLibreActifAuClavier).valeur -= 1;
					}
				}
				this.repaint();
			}
			break;
			case KeyEvent.VK_RIGHT:{ // flèche à droite
				if(figure.objetLibreActifAuClavier!=null){
					if(figure.objetLibreActifAuClavier.type==0){
						figure.objetLibreActifAuClavier.nouvellesCoords((int) (((GeoPlanJPoint) figure.objetLibreActifAuClavier).x+5. +0.5), (int) (((GeoPlanJPoint) figure.objetLibreActifAuClavier).y +0.5));
					}else if(figure.objetLibreActifAuClavier.type==10){
						((GeoPlanJNombre) figure.objetLibreActifAuClavier).valeur += 1;
					}
				}
				this.repaint();
			}
			break;
			case KeyEvent.VK_UP:{ // flèche en haut
				if(figure.objetLibreActifAuClavier!=null){
					if(figure.objetLibreActifAuClavier.type==0){
						figure.objetLibreActifAuClavier.nouvellesCoords((int) (((GeoPlanJPoint) figure.objetLibreActifAuClavier).x +0.5), (int) (((GeoPlanJPoint) figure.objetLibreActifAuClavier).y-5. +0.5));
					}else if(figure.objetLibreActifAuClavier.type==10){
						((GeoPlanJNombre) figure.objetLibreActifAuClavier).valeur += 1;
					}
				}
				this.repaint();
			}
			break;
			case KeyEvent.VK_DOWN:{ // flèche en bas
				if(figure.objetLibreActifAuClavier!=null){
					if(figure.objetLibreActifAuClavier.type==0){
						figure.objetLibreActifAuClavier.nouvellesCoords((int) (((GeoPlanJPoint) figure.objetLibreActifAuClavier).x +0.5), (int) (((GeoPlanJPoint) figure.objetLibreActifAuClavier).y+5. +0.5));
					}else if(figure.objetLibreActifAuClavier.type==10){
						((GeoPlanJNombre) figure.objetLibreActifAuClavier).valeur -= 1;
					}
				}
				this.repaint();
			}
			break;
		}
	} // fin de keyPressed

	public void keyReleased(KeyEvent e){
	} // fin de keyReleased

	public void keyTyped(KeyEvent e){
		// Zoom keys work only while tracing is off; every typed key, handled or not, ends with a
		// repaint.
		switch(e.getKeyChar()){
			case '<':
			case 'a' :{
				if(figure.traceActive==0)figure.zoomIn();
			}
			break;
			case '>':
			case 'z' :{
				if(figure.traceActive==0)figure.zoomOut();
			}
			break;
			// Turning tracing off rebuilds the trace buffer from the background image, wiping the
			// accumulated traces.
			case 't' :{
				if(figure.traceActive==1){
					figure.traceActive = 0;
					refaitImageDuFond();
				}else{
					figure.traceActive = 1;
				}
			}
			break;
			// Dumps to the console the main object list walked from figure.time through the
			// suivant links, then each prototype list, then the keyboard-active object, prefixing
			// HS objects with a marker.
			case 'l': {
				// liste des objets de la figure
				// types : 0 point, 2 cercle, 4 repere, 10 nombre, 12 vecteur
				GeoPlanJObjet prov;
				prov = figure.time;
				System.out.println("figure principale :");
				while(prov!=null){
					if(prov.HS)System.out.print("**HS** ");
					if(prov.type==0){
						System.out.println(prov.nom+" : x = "+((GeoPlanJPoint) prov).x
																+", y = "+((GeoPlanJPoint) prov).y);
					}else if(prov.type==4){
						System.out.println(prov.nom+" :");
						System.out.println(((GeoPlanJRepere) prov).ax+" "+((GeoPlanJRepere) prov).bx+" "+((GeoPlanJRepere)prov).cx);
						System.out.println(((GeoPlanJRepere) prov).ay+" "+((GeoPlanJRepere) prov).by+" "+((GeoPlanJRepere)prov).cy);
					}else if(prov.type==2){
						System.out.println("cercle "+prov.nom+" de centre ("+Double.toString(((GeoPlanJCercle) prov).x)
																						+", "+Double.toString(((GeoPlanJCercle) prov).y)+"), R = "+((GeoPlanJCercle) prov).R);
					}else if(prov.type==0){
						System.out.println("point "+prov.nom+" : "+((GeoPlanJPoint) prov).x+", "+((GeoPlanJPoint) prov).y);
					}else if(prov.type==12){
						System.out.println("vecteur "+prov.nom+" : "+((GeoPlanJVecteur) prov).x+", "+((GeoPlanJVecteur) prov).y);
					}else if(prov.type==10){
						System.out.println("nombre "+prov.nom+" : "+((GeoPlanJNombre) prov).valeur);
					}else{
						System.out.println(prov.nom);
					}
					prov = prov.suivant;
				}
				// Each prototype is its own linked list and is printed the same way as the main
				// list.
				for(int i=0; i<figure.prototypes.length; i++){
					System.out.println("prototype"+Integer.toString(i)+" : ");
					prov = figure.prototypes[i];
					while(prov!=null){
						if(prov.HS)System.out.print("**HS** ");
						if(prov.type==0){
							System.out.println(prov.nom+" : x = "+((GeoPlanJPoint) prov).x
																			+", y = "+((GeoPlanJPoint) prov).y);
						}else if(prov.type==4){
							System.out.println(prov.nom+" :");
							System.out.println(((GeoPlanJRepere) prov).ax+" "+((GeoPlanJRepere) prov).bx+" "+((GeoPlanJRepere)prov).cx);
							System.out.println(((GeoPlanJRepere) prov).ay+" "+((GeoPlanJRepere) prov).by+" "+((GeoPlanJRepere)prov).cy);
						}else if(prov.type==2){
							System.out.println("cercle "+prov.nom+" de centre ("+Double.toString(((GeoPlanJCercle) prov).x)
																										+", "+Double.toString(((GeoPlanJCercle) prov).y)+"), R = "+((GeoPlanJCercle) prov).R);
						}else if(prov.type==0){
							System.out.println("point "+prov.nom+" : "+((GeoPlanJPoint) prov).x+", "+((GeoPlanJPoint) prov).y);
						}else if(prov.type==12){
							System.out.println("vecteur "+prov.nom+" : "+((GeoPlanJVecteur) prov).x+", "+((GeoPlanJVecteur) prov).y);
						}else if(prov.type==10){
							System.out.println("nombre "+prov.nom+" : "+((GeoPlanJNombre) prov).valeur);
						}else{
							System.out.println(prov.nom);
						}
						prov = prov.suivant;
					}
				}
				if(figure.objetLibreActifAuClavier!=null){
					System.out.println("Objet libre actif au clavier :");
					if(figure.objetLibreActifAuClavier.HS)System.out.print("**HS** ");
					if(figure.objetLibreActifAuClavier.type==0){
							System.out.println("point "+figure.objetLibreActifAuClavier.nom+
									" : "+((GeoPlanJPoint) figure.objetLibreActifAuClavier).x+
									", "+((GeoPlanJPoint) figure.objetLibreActifAuClavier).y);
					}else if(figure.objetLibreActifAuClavier.type==10){
						System.out.println("nombre "+figure.objetLibreActifAuClavier.nom+" : "+((GeoPlanJNombre) figure.objetLibreActifAuClavier).valeur);
					}
				}
			}
		}// fin du switch sur le caractere
		repaint();
	} // fin de keyTyped

	 // componentListener
  public void componentHidden(ComponentEvent e){
  } // fin de componentHidden

  public void componentMoved(ComponentEvent e){
  } // fin de componentMoved

	public void componentResized(ComponentEvent e){
		// visible stays false until scale and buffers are rebuilt, so a paint that arrives in
		// between returns without drawing.
		visible = false;
		calibreLaFigure();
		mettreLesEcransAJour();
		visible = true;
	} // fin de componentResized

	public void componentShown(ComponentEvent e){
		visible = false;
		calibreLaFigure();
		mettreLesEcransAJour();
		visible = true;
  } // fin de componentShown
  
	/**
	 * Scales the Xmin..Xmax window to the shorter side and centres it along the longer one,
	 * writing the pixel unit to uoxy and the origin's pixel position to its two number
	 * antecedents. For 400 x 300 with Xmin -5, Xmax 5 and Ymax 5: unit = 300/10 = 30, origin x =
	 * 5*30 + (400-300)/2 = 200, origin y = 5*30 = 150.
	 */
	private void calibreLaFigure(){
		largeur = this.getSize().width;
		hauteur = this.getSize().height;
		figure.largeur.valeur = largeur;
		figure.hauteur.valeur = hauteur;
		
		// The strip may take at most half the height, so shrinking the applet also shrinks the
		// strip.
		if(figure.hauteurDesAffichages>( (int) (figure.hauteur.valeur/2.) ))
				figure.hauteurDesAffichages = (int) (figure.hauteur.valeur/2.);

		if(hauteur<largeur){ // on demande une ouverture verticale
			double unite = hauteur/(figure.Xmax-figure.Xmin);
			figure.uoxy.valeur = unite;
			((GeoPlanJNombre) figure.o.antecedents[0]).valeur = -figure.Xmin*unite + (largeur- hauteur)/2.;
			((GeoPlanJNombre) figure.o.antecedents[1]).valeur = figure.Ymax*unite;
		}else{
			double unite = largeur/(figure.Xmax-figure.Xmin);
			figure.uoxy.valeur = unite;
			((GeoPlanJNombre) figure.o.antecedents[0]).valeur = -figure.Xmin*unite;
			((GeoPlanJNombre) figure.o.antecedents[1]).valeur = figure.Ymax*unite + (hauteur- largeur)/2.;
		}
	} // fin de calibreLaFigure

	/**
	 * Refreshes the frame objects for the new scale, then frees the old Graphics and allocates
	 * fresh buffers of the full applet size for the figure, the display strip and the background
	 * with traces. Tracing is reset to off, so earlier traces are lost with the old buffer. The
	 * background is redrawn last.
	 */
	private void mettreLesEcransAJour(){
		figure.o.miseAJour(); // l'origine
		figure.uoxy.suivant.miseAJour(); // l'angle x ^ y
		figure.vecI.miseAJour();
		figure.vecJ.miseAJour();
		figure.vecJ.suivant.miseAJour();
		figure.vecJ.suivant.suivant.miseAJour();
		figure.roxy.miseAJour();
		
		if(figure.offgraph!=null){
			for(int i=0; i<figure.offgraph.length; i++){
				// Old Graphics are disposed before the arrays are replaced, so each rebuild
				// releases the previous buffers' contexts.
				if(figure.offgraph[i]!=null) figure.offgraph[i].dispose();
			}
		}
		
		figure.offscreen = new Image[nbCadres+3]; // cadre 0 = ff, cadre nbCadres+1 = affichages, cadre nbCadres+2 = cadre des traces
		figure.offgraph = new Graphics[nbCadres+3];
		figure.offscreen[0] = createImage(this.largeur,this.hauteur);
		figure.offgraph[0] = figure.offscreen[0].getGraphics();
		// The strip buffer always exists, because the bar can be dragged down or a display added
		// later. A strip of 3 px or less is closed; paint tests the same bound.
		figure.offscreen[1] = createImage(this.largeur,this.hauteur);
		figure.offgraph[1] = figure.offscreen[1].getGraphics();
		if(figure.hauteurDesAffichages<=3){
			figure.hauteurDesAffichages = 0;
		}
		figure.traceActive = 0;
		figure.offscreen[2] = createImage(this.largeur,this.hauteur);
		figure.offgraph[2] = figure.offscreen[2].getGraphics();
		
		refaitImageDuFond();
	} // fin de mettreLesEcransAJour

	/**
	 * Fills the trace buffer with the background image tiled from the top-left corner, or clears
	 * it when there is no usable image. For a 64 x 64 image on a 400 x 300 applet, 7 columns by 5
	 * rows of tiles are drawn.
	 */
	private void refaitImageDuFond(){
		if(fond!=null){
			if(largeurDuFond!=0){
				for(int i=0; i<largeur; i+=largeurDuFond){
					for(int j=0; j<hauteur; j+=hauteurDuFond){
						figure.offgraph[2].drawImage(fond, i, j, null);
					}
				}
			}else if(tracker.checkAll() && !tracker.isErrorAny()){ // une image illisible a une taille de -1
				// The size is cached only once the tracker reports every image complete without
				// error.
				largeurDuFond = fond.getWidth(null);
				hauteurDuFond = fond.getHeight(null);
				for(int i=0; i<largeur; i+=largeurDuFond){
					for(int j=0; j<hauteur; j+=hauteurDuFond){
						figure.offgraph[2].drawImage(fond, i, j, null);
					}
				}
			}else{
				figure.offgraph[2].clearRect(0, 0, largeur, hauteur);
			}
		}else{
			figure.offgraph[2].clearRect(0, 0, largeur, hauteur);
		}
	} // fin de refaitImageDuFond


        // actionListener
	public void actionPerformed(ActionEvent e){
		// Only the popup command for a free point is handled: it opens a GeoPlanJDialogue on the
		// figure and repaints once show returns.
		if("Point libre dans le plan".equals(e.getActionCommand())){
			GeoPlanJDialogue dial = new GeoPlanJDialogue(fdialog, "Points libres", GeoPlanJDialogue.POINTSLIBRES, figure);
			dial.show();
			repaint();
		}
	} // fin de actionPerformed

	public String getAppletInfo(){
		return "GéoPlan pour JAVA\nVersion 0.8.0\nAtelier Exemple\nAuteur : Jean Exemple";
	}

	public String[][] getParameterInfo(){
		 String[][] info = {
			{"fichier", "nom du fichier", "Le nom du fichier ainsi que le chemin."},
		 };
		return info;
	}

	// ajoute la ligne a la figure.
	public void executeLigne(String entree){
		// The interpreter's result code is ignored here, unlike in executeTexteDeLaFigure.
		gpPhrases.executeLigne(entree, figure);
		repaint();
	} // fin de executeLigne

	/**
	 * Overridden so repaints skip AWT's default background clear and draw straight over the
	 * previous frame.
	 */
	public void update(Graphics g){
		paint(g);
	} // fin de update
	
	/**
	 * Draws nothing until visible is true. Before the figure is finished, it shows a green loading
	 * message or a red error message instead.
	 */
	public void paint(Graphics g){
		GeoPlanJ brother;
		Enumeration enums;
		Object obj;
	
		if(!visible){
			return;
		}
		if("Figure finie".equals(tagEnCours) && figure.offgraph!=null){
			if(focus==1){
				g.setColor(Color.blue);
				g.drawRect(0,0,largeur-1,hauteur-1);
			}
			figure.dessine();
			// Above a height of 3, the strip image is copied, a 3-pixel separator is drawn (two
			// black lines around a background-coloured one), and the strip buffer is cleared for
			// the next frame.
			if(figure.hauteurDesAffichages>3){
				g.drawImage(figure.offscreen[1], focus,focus, largeur-focus,figure.hauteurDesAffichages-3,
																	focus,focus, largeur-focus,figure.hauteurDesAffichages-3,null);
				g.setColor(Color.black);
				g.drawLine(focus,figure.hauteurDesAffichages-3,largeur-focus,figure.hauteurDesAffichages-3);
				g.drawLine(focus,figure.hauteurDesAffichages-1,largeur-focus,figure.hauteurDesAffichages-1);
				g.setColor(figure.couleurDeFond);
				g.drawLine(focus,figure.hauteurDesAffichages-2,largeur-focus,figure.hauteurDesAffichages-2);
				figure.offgraph[1].clearRect(0,0,largeur,figure.hauteurDesAffichages-3);
			}else{
				// With the strip closed, its height becomes the focus inset, so the figure copy
				// starts at row 0 or 1.
				figure.hauteurDesAffichages = focus;
			}

			// The copy is inset by focus pixels on the left, right and bottom, keeping the blue
			// border visible.
			g.drawImage(figure.offscreen[0],focus,figure.hauteurDesAffichages,largeur-focus,hauteur-focus,
																focus,figure.hauteurDesAffichages,largeur-focus,hauteur-focus,null);
			// Buffer 0 is then overwritten with the trace buffer, so the next frame starts from
			// the background and the accumulated traces.
			figure.offgraph[0].drawImage(figure.offscreen[2],0,0,null); // cumul
			
			// export des parametres si l'applet a le focus
			if(exportation && focus==1){
				enums = getAppletContext().getApplets();
				while(enums.hasMoreElements()){
					obj = enums.nextElement();
					if(obj!=this && obj instanceof GeoPlanJ){ // pour bien controler
						brother = (GeoPlanJ) obj;
						if(brother.importationPossible()){
							GeoPlanJObjet objet;
							objet = figure.roxy.suivant;
							while(objet!=null){
								if(objet instanceof GeoPlanJNombre){
									brother.importe( objet.nom, ((GeoPlanJNombre) objet).valeur);
								}
								objet = objet.suivant;
							}
						}
					}
				}
			}
		}else{
			if(etudeDeLaFigureEnCours)
				g.setColor(Color.green);
			else
				g.setColor(Color.red);
				
			if(etudeDeLaFigureEnCours)
				g.drawString("Chargement de la figure en cours", 100, 100);
			else
				g.drawString("Erreur dans la figure !", 100, 100);
		}
	} // fin de paint

  public void redraw(){
		repaint();
  } // fin de redraw
  
  /**
   * Reads the header and picks the phrase set GeoPlan plus the version text, then walks the lines
   * as a state machine on tagEnCours. "Commentaire" starts collecting comment lines and "Début de
   * [n]" opens a prototype, whose lines run until "Description de l'interface"; "Fin de la figure"
   * ends the figure. Most errors print a message and return before the figure is marked finished,
   * which init detects.
   */
  public void executeTexteDeLaFigure(){
		int i=0, resultat;
		tagEnCours = "Figure Geoplan";
		if(texteDeLaFigure.length>0 && "Figure Géoplan".equals(texteDeLaFigure[i])){
			i++;
			if(texteDeLaFigure.length>i && texteDeLaFigure[i].startsWith("Numéro de version: ")){
				i++;
				// substring(19) drops the 19-character prefix "Numéro de version: ", so "Numéro de
				// version: 2" selects GeoPlan2.
				gpPhrases = new GeoPlanJPhrases( getCodeBase(), "GeoPlan"+texteDeLaFigure[i-1].substring(19,texteDeLaFigure[i-1].length()) );
			}else{
				System.out.println("je ne suis pas parvenu a trouver le numero de version de la figure");
				if(texteDeLaFigure.length>i) System.out.println("j'ai trouvé "+texteDeLaFigure[i]);
				System.out.println("on essaie de continuer avec \"Numéro de version: 2\"");
				gpPhrases = new GeoPlanJPhrases( getCodeBase(), "GeoPlan2" );
			}
		}else{
			System.out.println("ce n'est pas une figure GéoPlan");
			if(texteDeLaFigure.length>0) System.out.println("j'ai trouvé /"+texteDeLaFigure[i]+"/");
			System.out.println("on essaie de continuer avec \"Figure Géoplan\", \"Numéro de version: 2\"");
			gpPhrases = new GeoPlanJPhrases( getCodeBase(), "GeoPlan2" );
		}

		figure = new GeoPlanJFigure();
		figure.couleurDeFond = couleurDeFond;
		figure.metriqueDeFontes = getFontMetrics( new Font("New", Font.PLAIN, 12) );
		// Holds name and code-letter pairs of a prototype's given objects; it starts with a
		// placeholder pair.
		String[] mots = {"objet créé", "O"};
		boolean prototypeReste = false;
		
		// Content starts after the header lines that were recognised. If the first line was not
		// "Figure Géoplan", i is still 0 and that line is read as content. An empty text (a figure
		// file that could not be read) is an error.
		if(texteDeLaFigure.length==0) return;
		for(; i<texteDeLaFigure.length; i++){
			if("Fin de la figure".equals(texteDeLaFigure[i])){
				if("Figure Geoplan".equals(tagEnCours) || "Commentaire".equals(tagEnCours))
					tagEnCours = "Figure finie";
				else{
					System.out.println("il ne peut pas y avoir de \"Fin de figure\" dans un prototype ; celui-ci est-il bien fermé ?");
					return;
				}
			}else if("Commentaire".equals(texteDeLaFigure[i])){
				if("Figure Geoplan".equals(tagEnCours))
					tagEnCours = "Commentaire";
				else{
					System.out.println("il ne peut pas y avoir de commentaire dans un prototype ; celui-ci est-il bien fermé ?");
					return;
				}
			}else if("Figure finie".equals(tagEnCours)){
				System.out.println("Avertissement : une ligne après la fin de la figure a été ignorée");
			}else if("Commentaire".equals(tagEnCours)){
				// Each comment line gets a trailing _, so lines A and B give "A_B_".
				commentaires += texteDeLaFigure[i]+"_";
			}else if(texteDeLaFigure[i].length()>10 && "Début de [".equals(texteDeLaFigure[i].substring(0,10)) && texteDeLaFigure[i].charAt(texteDeLaFigure[i].length()-1)==']'){
				// debut de prototype
				if(figure.dernier!=figure.roxy){
					System.out.println("Erreur : les prototypes doivent être déclarés au début de la figure");
					return;
				}
				tagEnCours = "Prototype : "+texteDeLaFigure[i].substring(10,texteDeLaFigure[i].length()-1);
			}else if("Description de l'interface".equals(texteDeLaFigure[i])){
				// The next line is the interface description. Before it goes to
				// creeNouveauPrototype, which must return 0, the last created object's name and
				// code letter replace the first pair in mots.
				if(tagEnCours.length()>12 && "Prototype : ".equals(tagEnCours.substring(0,12))){
					i++;
					if(i==texteDeLaFigure.length){
						// le fichier se termine au milieu d'un prototype
						System.out.println("le fichier se termine au milieu d'un prototype");
						return;
					}else{
						mots[0] = figure.dernier.nom;
						mots[1] = figure.dernier.codeLettre();
						if(gpPhrases.creeNouveauPrototype(texteDeLaFigure[i].trim(), mots, prototypeReste, figure)!=0){
							System.out.println("problème dans la description de l'interface");
							return;
						}else{
							prototypeReste = false;
						}
					}
					
					// After the description, lines are skipped until "Fin de [name]" names the
					// open prototype; a different name is an error, and running out of lines
					// leaves z at -1.
					int z=0;
					while(z==0){
						i++;
						if(i==texteDeLaFigure.length){
							// le fichier se termine au milieu d'un prototype
							z=-1;
						}else{
							if(texteDeLaFigure[i].length()>8 && "Fin de [".equals(texteDeLaFigure[i].substring(0,8)) && texteDeLaFigure[i].charAt(texteDeLaFigure[i].length()-1)==']'){
								// fin de prototype
								if( tagEnCours.equals("Prototype : "+texteDeLaFigure[i].substring(8,texteDeLaFigure[i].length()-1)) ){
									tagEnCours = "Figure Geoplan";
									figure.objetLibreActifAuClavier = null;
									// On a match, figure.nouveauPrototype receives roxy and mots
									// is reset to the placeholder pair for the next prototype.
									figure.nouveauPrototype(figure.roxy);
									z=1;
									mots = new String[2];
									mots[0] = "objet créé";
									mots[1] = "O";
								}else{
									System.out.println("la fin de prototype "+texteDeLaFigure[i]+" ne correspond pas à un début equivalent");
									return;
								}
							}else{
								// phrase classique dans un prototype
							}
						}
					}
					
					if(z==-1){
						System.out.println("le fichier se termine au milieu d'un prototype");
						return;
					}
					
				}else{
					System.out.println("Erreur : on ne peut pas avoir de \"Description de l'interface\" en dehors d'un prototype");
					return;
				}
			}else{
				// Inside a prototype, result 2 appends the last object's name and code letter to
				// mots as a given variable, result 3 marks a dummy variable through
				// prototypeReste, and -1 aborts.
				if("Prototype : ".equals(tagEnCours.substring(0,12))) {
					resultat = gpPhrases.executeLigne(texteDeLaFigure[i].trim(),figure);
					switch(resultat){
						case -1:{
							System.out.println("il y a des erreurs dans la phrase : ");
							System.out.println(texteDeLaFigure[i]);
							System.out.println("etude de la figure interrompue");
							return;
						}
						case 2:{
							String[] prov =new String[mots.length+2];
							System.arraycopy(mots, 0, prov, 0, mots.length);
							mots = prov;
							mots[mots.length-2] = figure.dernier.nom;
							mots[mots.length-1] = figure.dernier.codeLettre();
						}
						break;
						case 3:{
							prototypeReste = true;
							System.out.println("On a trouve une variable muette; elle s'appelle "+figure.dernier.nom);
						}
						break;
						default:{
						}
					}
				}else{
					// In the main figure, results 2 and 3 are errors, since given and dummy
					// variables belong to prototypes.
					resultat = gpPhrases.executeLigne(texteDeLaFigure[i].trim(),figure);
					switch(resultat){
						case -1:{
							System.out.println("il y a des erreurs dans la phrase : ");
							System.out.println(texteDeLaFigure[i]);
							System.out.println("etude de la figure interrompue");
							return;
						}
						case 2:{
							System.out.println("Erreur : variable donnée ne doit être utilisée que dans les prototypes");
							return;
						}
						case 3:{
							System.out.println("Erreur : variable muette ne doit être utilisée que dans les prototypes");
							return;
						}
						default:{
						}
					}
				}
			}
		}
		// A text that ends without an end marker is still accepted, with a warning.
		if(!"Figure finie".equals(tagEnCours)){
			System.out.println("Attention : le fichier de la figure est terminée sans \"Fin de figure\"");
			System.out.println("le tag en cours est "+tagEnCours);
			tagEnCours = "Figure finie";
		}
		// Scale and buffers are built here only when a width is already known.
		if(largeur!=0){
			calibreLaFigure(); // dans le cas ou la taille des fenetres est déjà connue
			mettreLesEcransAJour();
		}
	} // fin de executeTexteDeLaFigure
	
	// Scalaires
	
	public double ValeurScalaireDouble(String nom){
		// Returns 0 both for an unknown name and for an object that is not a number, so a 0 result
		// does not prove the name exists.
		GeoPlanJObjet prov = figure.objetNomme(nom);
		if(prov==null){
			return 0;
		}
		if(prov.type!=10){ // pas un nombre
			return 0;
		}
		return ((GeoPlanJNombre) prov).valeur;	
	} // fin de ValeurScalaireDouble

	public void AffecteScalaire(String nom, double valeur){
		// Only free numbers accept a value: subtype 100 with param 0, excluding anonymous literals
		// whose name starts with a digit or a dot, such as "2.5". Every other case returns
		// silently.
		GeoPlanJObjet prov = figure.objetNomme(nom);
		if(prov==null){
			return;
		}
		if(prov.type!=10){ // pas un nombre
			return;
		}
		if(prov.sousType==100 && prov.param==0){ // nombre libre
			if(prov.nom.charAt(0)>='0' && prov.nom.charAt(0)<='9' || prov.nom.charAt(0)=='.'){
				// pas de nombre libre anonyme
				return;
			}
			((GeoPlanJNombre) prov).valeur = valeur;
		}else{
			return;
		}
	} // fin de AffecteScalaire

	public boolean importationPossible(){
		return importation;
	} // fin de importationPossible
	
	public void importe(String nom, double valeur){
		// Called from a sibling applet's paint. It overwrites only free numbers that have no
		// antecedents and ignores unknown names; unlike AffecteScalaire, it does not skip names
		// starting with a digit.
		GeoPlanJObjet prov = figure.objetNomme(nom);
		if(prov==null){
			return;
		}
		if(prov instanceof GeoPlanJNombre){
			if(prov.sousType==100 &&
							prov.param==0 && prov.antecedents.length==0){
				((GeoPlanJNombre) prov).valeur = valeur;
			}
		}
	} // fin de importe
	
} // fin de GeoPlanJ
