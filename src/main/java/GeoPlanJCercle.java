/*
 * Keeps a circle, given by a centre point and a point on it, as a pixel centre and radius. Each
 * update recomputes these from the two points or copies them from a prototype's result, and
 * dessine draws the circle on its layer.
 */
import java.awt.Graphics;

// le cercle de centre A passant par B (100/0), en pixels : centre (x, y), rayon R

class GeoPlanJCercle extends GeoPlanJObjetDessinable
	{
	double x, y, R;

	GeoPlanJCercle(String nom, GeoPlanJObjet[] antecedents, int sousType, int param, GeoPlanJFigure figure, int numeroEcran)
		{
		this.numeroEcran=numeroEcran;
		this.nom=nom;
		type=2;
		this.antecedents=antecedents;
		this.sousType=sousType;
		this.param=param;
		this.figure=figure;
		}

	String codeLettre()
		{
		return "C";
		}

	void miseAJour()
		{
		if (antecedentHS()) return;
		if (sousType!=100) {copiePrototype(); return;}
		GeoPlanJPoint A=(GeoPlanJPoint)antecedents[0], B=(GeoPlanJPoint)antecedents[1];
		x=A.x; y=A.y;
		// R is the pixel distance from A to B; with A at (200, 150) and C at (290, 150) it is 90.
		R=Math.hypot(B.x-A.x,B.y-A.y);
		}

	void dessine()
		{
		if (HS||epaisseur==0) return;
		Graphics g=figure.offgraph[numeroEcran*figure.traceActive];
		g.setColor(couleur);
		// drawOval takes the top-left corner and the size of the bounding square, each rounded by
		// adding 0.5 before truncating.
		g.drawOval((int)(x-R+0.5),(int)(y-R+0.5),(int)(2*R+0.5),(int)(2*R+0.5));
		}

	int copie(GeoPlanJObjet O)
		{
		if (super.copie(O)!=0) return -1;
		x=((GeoPlanJCercle)O).x; y=((GeoPlanJCercle)O).y; R=((GeoPlanJCercle)O).R;
		return 0;
		}
	}
