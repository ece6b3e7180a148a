/*
 * Holds a figure as a singly linked chain that starts at time: first the built-in numbers, origin,
 * vectors and the frame Roxy, then every object appended by ajouteObjet. dessine walks the chain
 * in order, so each object is updated after the antecedents that precede it, and then draws it.
 * Prototypes are tails cut off the main chain by nouveauPrototype. The view window Xmin, Xmax,
 * Ymax and the unit uoxy change together in zoom, and chercheLibre picks a free point near a
 * pixel.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.text.NumberFormat;

// la figure : la chaine de ses objets, a commencer par les objets predefinis, ses prototypes et ses calques

class GeoPlanJFigure
	{
	GeoPlanJNombre time, largeur, hauteur, uoxy;
	GeoPlanJPoint o;
	GeoPlanJVecteur vecI, vecJ;
	GeoPlanJRepere roxy;
	GeoPlanJObjet dernier, objetLibreActifAuClavier;
	GeoPlanJObjet[] prototypes=new GeoPlanJObjet[0]; // le premier objet de chaque prototype
	double Xmin=-5, Xmax=5, Ymax=5, Ymin=-5; // Ymin=Ymax-(Xmax-Xmin), tenu a jour par dessine()
	int traceActive, hauteurDesAffichages;
	Image[] offscreen;
	Graphics[] offgraph;
	Color couleurDeFond=Color.white;
	FontMetrics metriqueDeFontes;
	NumberFormat formatDeNombre=NumberFormat.getInstance();

	/**
	 * The built-in objects, in the order that GeoPlanJ relies on, sized for the applet's default
	 * 100x100 until calibreLaFigure runs. Their names are no word that a figure could use.
	 */
	GeoPlanJFigure()
		{
		time=nombre("#temps",0);
		largeur=nombre("#largeur",100);
		hauteur=nombre("#hauteur",100);
		// Pixel (50, 50) is the centre of the default 100x100 area, with 10 pixels per unit.
		GeoPlanJObjet[] origine={nombre("#ox",50),nombre("#oy",50)};
		o=(GeoPlanJPoint)ajouteObjet(new GeoPlanJPoint("#o",origine,0,0,this,0));
		uoxy=nombre("#uoxy",10);
		// The angle π/2 makes vecJ point up on screen: its pixel y is -u.
		GeoPlanJObjet[] i={uoxy}, j={uoxy,nombre("#angle",Math.PI/2)};
		vecI=(GeoPlanJVecteur)ajouteObjet(new GeoPlanJVecteur("#i",i,100,0,this));
		vecJ=(GeoPlanJVecteur)ajouteObjet(new GeoPlanJVecteur("#j",j,100,1,this));
		GeoPlanJObjet[] r={o,vecI,vecJ,nombre("#graduationX",1),nombre("#graduationY",1)};
		roxy=(GeoPlanJRepere)ajouteObjet(new GeoPlanJRepere("Roxy",r,100,0,this,2));
		roxy.particularitesParDefaut();
		// All built-ins are updated once in chain order, so vecI, vecJ and roxy hold values before
		// any phrase refers to them.
		for (GeoPlanJObjet p=time; p!=null; p=p.suivant) p.miseAJour();
		}

	private GeoPlanJNombre nombre(String nom, double valeur)
		{
		GeoPlanJNombre n=(GeoPlanJNombre)ajouteObjet(new GeoPlanJNombre(nom,new GeoPlanJObjet[0],100,0,this));
		n.valeur=valeur;
		return n;
		}

	GeoPlanJObjet ajouteObjet(GeoPlanJObjet o)
		{
		// dernier is the tail. The first call, from nombre("#temps"), finds it null, which makes
		// time the head that every walk starts from.
		if (dernier!=null) dernier.suivant=o;
		dernier=o;
		return o;
		}

	GeoPlanJObjet objetNomme(String nom)
		{
		// Returns the first match in chain order, or null when no object has that name.
		for (GeoPlanJObjet p=time; p!=null; p=p.suivant) if (p.nom.equals(nom)) return p;
		return null;
		}

	// les objets apres fin deviennent un nouveau prototype
	void nouveauPrototype(GeoPlanJObjet fin)
		{
		// The array grows by one, so prototype n here matches the sousType 1000+n that
		// creeNouveauPrototype gives just before the prototype is closed.
		GeoPlanJObjet[] t=new GeoPlanJObjet[prototypes.length+1];
		System.arraycopy(prototypes,0,t,0,prototypes.length);
		t[prototypes.length]=fin.suivant;
		prototypes=t;
		// fin becomes the tail again: new objects go after it, and the prototype's chain ends at
		// the old tail.
		fin.suivant=null;
		dernier=fin;
		}

	// met a jour chaque objet dans l'ordre de la chaine et dessine ceux dont le calque existe (la bande des affichages peut etre fermee)
	void dessine()
		{
		// Keeps the view square in units: Xmin -5, Xmax 5, Ymax 5 gives Ymin -5.
		Ymin=Ymax-(Xmax-Xmin);
		for (GeoPlanJObjet p=time; p!=null; p=p.suivant)
			{
			p.miseAJour();
			// An object whose layer entry is null is still updated, so values stay current while
			// nothing is drawn for it.
			if (p instanceof GeoPlanJObjetDessinable && offgraph[((GeoPlanJObjetDessinable)p).numeroEcran]!=null)
				((GeoPlanJObjetDessinable)p).dessine();
			}
		}

	// le point libre le plus proche du pixel (x, y), a 5 pixels au plus
	GeoPlanJObjet chercheLibre(int x, int y)
		{
		GeoPlanJObjet libre=null;
		double d=5;
		// The search starts after roxy, so built-ins are never picked. Type 0, sousType 0, param 2
		// is a free point in a frame. Because of <=, a later point at an equal distance wins.
		for (GeoPlanJObjet p=roxy.suivant; p!=null; p=p.suivant)
			if (p.type==0&&p.sousType==0&&p.param==2&&!p.HS)
				{
				double e=Math.hypot(((GeoPlanJPoint)p).x-x,((GeoPlanJPoint)p).y-y);
				if (e<=d) {d=e; libre=p;}
				}
		return libre;
		}

	void zoomIn()
		{
		zoom(2);
		}

	void zoomOut()
		{
		zoom(0.5);
		}

	// l'unite est multipliee par k, le centre de la figure reste en place
	private void zoom(double k)
		{
		GeoPlanJNombre ox=(GeoPlanJNombre)o.antecedents[0], oy=(GeoPlanJNombre)o.antecedents[1];
		// X, Y is the centre in units. Example: window -6..4 with Ymax 5 and k=2 gives X -1 and
		// demi 5, then Xmin -3.5, Xmax 1.5, Ymax 2.5. With a 400-pixel width, ox 230 becomes
		// 200+30*2 = 260.
		double X=(Xmin+Xmax)/2, demi=(Xmax-Xmin)/2, Y=Ymax-demi;
		uoxy.valeur*=k;
		ox.valeur=largeur.valeur/2+(ox.valeur-largeur.valeur/2)*k;
		oy.valeur=hauteur.valeur/2+(oy.valeur-hauteur.valeur/2)*k;
		Xmin=X-demi/k; Xmax=X+demi/k; Ymax=Y+demi/k;
		}

	static Color couleurNommee(String s)
		{
		// An unknown word gives null, and particularite relies on that to try its other words.
		String[] noms={"noir","blanc","rouge","vert","bleu","jaune","gris","gris clair","gris foncé","orange","rose","magenta","cyan"};
		Color[] couleurs={Color.black,Color.white,Color.red,Color.green,Color.blue,Color.yellow,Color.gray,Color.lightGray,Color.darkGray,Color.orange,Color.pink,Color.magenta,Color.cyan};
		for (int i=0;i<noms.length;i++) if (noms[i].equals(s)) return couleurs[i];
		return null;
		}
	}
