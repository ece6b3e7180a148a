/*
 * Holds a point in pixels. With param 0 its two numbers are pixel coordinates; with param 2 they
 * are coordinates in a frame, turned into pixels by the frame's affine map. Other sousTypes copy a
 * prototype's result. nouvellesCoords goes back through the frame's inverse coefficients, so
 * dragging changes the point's numbers, and dessine draws a cross with its name.
 */
import java.awt.Graphics;

// un point, en pixels : point de l'ecran donne par deux nombres (0/0) ou point libre dans un repere (0/2)

class GeoPlanJPoint extends GeoPlanJObjetDessinable
	{
	double x, y;

	GeoPlanJPoint(String nom, GeoPlanJObjet[] antecedents, int sousType, int param, GeoPlanJFigure figure, int numeroEcran)
		{
		this.numeroEcran=numeroEcran;
		this.nom=nom;
		type=0;
		this.antecedents=antecedents;
		this.sousType=sousType;
		this.param=param;
		this.figure=figure;
		}

	String codeLettre()
		{
		return "P";
		}

	void miseAJour()
		{
		if (antecedentHS()) return;
		if (sousType!=0) {copiePrototype(); return;}
		double X=((GeoPlanJNombre)antecedents[0]).valeur, Y=((GeoPlanJNombre)antecedents[1]).valeur;
		if (param==0) {x=X; y=Y; return;}
		// point libre : antecedents X, Y et le repere
		GeoPlanJRepere r=(GeoPlanJRepere)antecedents[2];
		// In the default 400x300 figure, (1, 2) lands at (230, 90): origin (200, 150), 30 pixels
		// per unit, with y going up.
		x=r.ax*X+r.bx*Y+r.cx;
		y=r.ay*X+r.by*Y+r.cy;
		}

	// le point libre est amene au pixel (x, y) : ses deux nombres prennent les coordonnees de ce pixel dans son repere
	void nouvellesCoords(int x, int y)
		{
		GeoPlanJRepere r=(GeoPlanJRepere)antecedents[2];
		((GeoPlanJNombre)antecedents[0]).valeur=r.Ax*x+r.Bx*y+r.Cx;
		((GeoPlanJNombre)antecedents[1]).valeur=r.Ay*x+r.By*y+r.Cy;
		// x and y are recomputed at once rather than waiting for the next dessine.
		miseAJour();
		}

	void dessine()
		{
		if (HS||epaisseur==0) return;
		Graphics g=figure.offgraph[numeroEcran*figure.traceActive];
		int i=(int)(x+0.5), j=(int)(y+0.5);
		g.setColor(couleur);
		// A cross 7 pixels wide on the rounded pixel, with the name at its upper right.
		g.drawLine(i-3,j-3,i+3,j+3);
		g.drawLine(i-3,j+3,i+3,j-3);
		g.drawString(nom,i+4,j-4);
		}

	int copie(GeoPlanJObjet O)
		{
		if (super.copie(O)!=0) return -1;
		x=((GeoPlanJPoint)O).x; y=((GeoPlanJPoint)O).y;
		return 0;
		}
	}
