// la base de tous les objets d'une figure : nombres, points, droites, cercles, reperes, affichages...

class GeoPlanJObjet
	{
	String nom;
	/**
	 * type is the class code that copie compares: 0 points, 1 lines, 2 circles, 10 numbers, 12
	 * vectors, as the constructors set it.
	 */
	int type, sousType, param; // sousType 1000+n : objet construit par le prototype n ; -1 : variable donnee d'un prototype
	GeoPlanJObjet[] antecedents=new GeoPlanJObjet[0]; // le constructeur de l'affichage de texte n'en donne pas
	boolean HS; // hors service : l'objet n'existe pas
	GeoPlanJObjet suivant; // l'objet suivant de sa chaine
	GeoPlanJFigure figure;

	void miseAJour()
		{
		}

	String codeLettre()
		{
		return "O";
		}

	void nouvellesCoords(int x, int y)
		{
		}

	/**
	 * Only the type is checked here; each class copies its own values after this. Returns -1 when O is
	 * of another type.
	 */
	int copie(GeoPlanJObjet O)
		{
		if (O.type!=type) {System.out.println("Erreur : tentative de copier un objet de mauvais type"); return -1;}
		return 0;
		}

	// rend vrai, et met l'objet HS, quand un de ses antecedents est HS
	boolean antecedentHS()
		{
		// The return also stores HS. Each miseAJour calls this first, and antecedents come earlier
		// in the chain, so one pass spreads HS along the chain: a line that is HS makes its
		// display HS.
		for (int i=0;i<antecedents.length;i++) if (antecedents[i].HS) return HS=true;
		return HS=false;
		}

	// un objet construit par un prototype prend les valeurs du resultat de celui-ci
	void copiePrototype()
		{
		GeoPlanJObjet e=miseAJourPrototype();
		// Values are copied only when a result exists and has the same type; otherwise the object
		// is HS.
		HS=e==null||copie(e)!=0;
		}

	/**
	 * Copies each antecedent into the matching given variable of prototype sousType-1000, brings its
	 * other objects up to date in chain order and returns the object of rank param, or null when it is
	 * HS or a copy fails. A given variable keeps what was copied into it and returns itself.
	 */
	GeoPlanJObjet miseAJourPrototype()
		{
		if (sousType==-1) return this;
		// Every object built from the same prototype reuses its one chain, so each call overwrites
		// that chain's values; the result is copied out at once by copiePrototype.
		GeoPlanJObjet o=figure.prototypes[sousType-1000], resultat=null;
		for (int rang=0, k=0; o!=null; o=o.suivant, rang++)
			{
			// Given variables take the antecedents in chain order, k = 0, 1, ..., so ordre in
			// GeoPlanJPhrases must put the antecedents in that order. A type mismatch gives null.
			if (o.sousType==-1) {if (o.copie(antecedents[k++])!=0) return null;}
			else o.miseAJour();
			// rang counts every object of the prototype from 0, given variables included.
			if (rang==param) resultat=o;
			}
		if (resultat==null||resultat.HS) return null;
		return resultat;
		}
	}
