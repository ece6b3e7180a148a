// un vecteur de l'ecran, en pixels : (u, 0) pour param 0, (u cos a, -u sin a) pour param 1 ; u et a ses antecedents

class GeoPlanJVecteur extends GeoPlanJObjet
	{
	/**
	 * Pixel components, with y negative going up: u 30 and a = π/2 give about (0, -30).
	 */
	double x, y;

	GeoPlanJVecteur(String nom, GeoPlanJObjet[] antecedents, int sousType, int param, GeoPlanJFigure figure)
		{
		this.nom=nom;
		type=12;
		this.antecedents=antecedents;
		this.sousType=sousType;
		this.param=param;
		this.figure=figure;
		}

	String codeLettre()
		{
		return "V";
		}

	void miseAJour()
		{
		if (antecedentHS()) return;
		if (sousType!=100) {copiePrototype(); return;}
		// With param 0 the second antecedent is not read; the angle is in radians.
		double u=((GeoPlanJNombre)antecedents[0]).valeur, a=param==0?0:((GeoPlanJNombre)antecedents[1]).valeur;
		x=u*Math.cos(a);
		y=-u*Math.sin(a);
		}

	int copie(GeoPlanJObjet O)
		{
		if (super.copie(O)!=0) return -1;
		x=((GeoPlanJVecteur)O).x; y=((GeoPlanJVecteur)O).y;
		return 0;
		}
	}
