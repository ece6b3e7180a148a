// un nombre : libre (100/0), longueur d'un segment (100/1), aire d'un triangle (100/2), mesure d'un angle (100/3)

class GeoPlanJNombre extends GeoPlanJObjet
	{
	/**
	 * The given value of a free number (param 0), which miseAJour never changes. For the measures
	 * (param 1 to 3) it is recomputed in units of Roxy.
	 */
	double valeur;

	GeoPlanJNombre(String nom, GeoPlanJObjet[] antecedents, int sousType, int param, GeoPlanJFigure figure)
		{
		this.nom=nom;
		type=10;
		this.antecedents=antecedents;
		this.sousType=sousType;
		this.param=param;
		this.figure=figure;
		}

	String codeLettre()
		{
		return "N";
		}

	void miseAJour()
		{
		if (antecedentHS()) return;
		if (sousType!=100) {copiePrototype(); return;}
		// Dividing by u turns pixels into units: a 150-pixel segment at 30 pixels per unit has
		// length 5.
		double u=figure.uoxy.valeur; // pixels par unite de Roxy
		if (param==1) // longueur du segment [s]
			{
			GeoPlanJDroite s=(GeoPlanJDroite)antecedents[0];
			valeur=Math.hypot(s.x1-s.x0,s.y1-s.y0)/u;
			}
		else if (param==2||param==3) // triangle ou angle ABC, le sommet de l'angle en B
			{
			GeoPlanJPoint A=(GeoPlanJPoint)antecedents[0], B=(GeoPlanJPoint)antecedents[1], C=(GeoPlanJPoint)antecedents[2];
			// p is the absolute cross product, twice the triangle's area in square pixels. For
			// A(0,0), B(3,4), C(3,0) at 30 pixels per unit, p is 10800.
			double ux=A.x-B.x, uy=A.y-B.y, vx=C.x-B.x, vy=C.y-B.y, p=Math.abs(ux*vy-uy*vx);
			// An area scales with the square of the unit: 10800/2/900 = 6.
			if (param==2) valeur=p/2/(u*u);
			else valeur=Math.toDegrees(Math.atan2(p,ux*vx+uy*vy));
			}
		}

	int copie(GeoPlanJObjet O)
		{
		if (super.copie(O)!=0) return -1;
		valeur=((GeoPlanJNombre)O).valeur;
		return 0;
		}
	}
