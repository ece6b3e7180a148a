/*
 * Gives every drawable object a layer number, a colour and a drawn or hidden flag. particularite
 * sets these from words of the figure's text, and each subclass's dessine reads them.
 */
import java.awt.Color;

// un objet qui se dessine sur un des calques de la figure

abstract class GeoPlanJObjetDessinable extends GeoPlanJObjet
	{
	int numeroEcran; // dessine sur figure.offgraph[numeroEcran*figure.traceActive] : 2 laisse des traces, 1 la bande des affichages
	Color couleur;
	int epaisseur; // 0 : non dessine

	abstract void dessine();

	void particularitesParDefaut()
		{
		couleur=Color.black;
		epaisseur=1;
		}

	void particularite(String p)
		{
		Color c=GeoPlanJFigure.couleurNommee(p);

		// A colour name is tried first; any word other than these two is only reported.
		if (c!=null) couleur=c;
		else if ("dessiné".equals(p)) {epaisseur=1;}
		else if ("non dessiné".equals(p)) {epaisseur=0;}
		else System.out.println("particularite "+p+" est inconnue, donc ignoree");
		}
	}
