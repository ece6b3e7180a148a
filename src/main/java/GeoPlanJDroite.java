/*
 * Keeps a segment or a whole line through two points as pixel ends, and marks a line through two
 * coinciding points HS. A segment is drawn between its ends, while a line is stretched past every
 * edge of the figure.
 */
import java.awt.Graphics;

// le segment [AB] (100/0) ou la droite (AB) (100/1), en pixels de (x0, y0) a (x1, y1)

class GeoPlanJDroite extends GeoPlanJObjetDessinable
	{
	double x0, y0, x1, y1;
	boolean segment; // sinon dessinee a travers toute la figure

	GeoPlanJDroite(String nom, GeoPlanJObjet[] antecedents, int sousType, int param, GeoPlanJFigure figure, int numeroEcran)
		{
		this.numeroEcran=numeroEcran;
		this.nom=nom;
		type=1;
		this.antecedents=antecedents;
		this.sousType=sousType;
		this.param=param;
		this.figure=figure;
		}

	String codeLettre()
		{
		return "D";
		}

	void miseAJour()
		{
		if (antecedentHS()) return;
		if (sousType!=100) {copiePrototype(); return;}
		GeoPlanJPoint A=(GeoPlanJPoint)antecedents[0], B=(GeoPlanJPoint)antecedents[1];
		x0=A.x; y0=A.y; x1=B.x; y1=B.y;
		// A segment with coinciding ends stays in service: a zero length is still a length.
		segment=param==0;
		HS=!segment&&x0==x1&&y0==y1; // deux points confondus ne font pas une droite
		}

	void dessine()
		{
		if (HS||epaisseur==0) return;
		Graphics g=figure.offgraph[numeroEcran*figure.traceActive];
		g.setColor(couleur);
		if (segment) {g.drawLine((int)(x0+0.5),(int)(y0+0.5),(int)(x1+0.5),(int)(y1+0.5)); return;}
		// de part et d'autre du pied de la perpendiculaire menee du centre de la figure, sur une longueur qui la traverse
		double l=Math.hypot(x1-x0,y1-y0), dx=(x1-x0)/l, dy=(y1-y0)/l,
			t=(figure.largeur.valeur/2-x0)*dx+(figure.hauteur.valeur/2-y0)*dy, px=x0+t*dx, py=y0+t*dy,
			k=figure.largeur.valeur+figure.hauteur.valeur;
		// t projects the figure's centre onto the line, so (px, py) is the foot of the
		// perpendicular. Going k = width + height each way from it puts both ends outside the
		// figure, since its diagonal is shorter than that sum; for 400x300, k is 700. l is never 0
		// here because a line with coinciding points is HS and returns early.
		g.drawLine((int)(px-k*dx+0.5),(int)(py-k*dy+0.5),(int)(px+k*dx+0.5),(int)(py+k*dy+0.5));
		}

	int copie(GeoPlanJObjet O)
		{
		if (super.copie(O)!=0) return -1;
		GeoPlanJDroite d=(GeoPlanJDroite)O;
		x0=d.x0; y0=d.y0; x1=d.x1; y1=d.y1; segment=d.segment;
		return 0;
		}
	}
