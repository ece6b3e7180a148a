import java.awt.Color;

class GeoPlanJRepere extends GeoPlanJObjetDessinable
	{	
	// Le repère est constitué de deux vecteurs (AB et AC) et complété par les graduations :
	// AB=(ax,ay), AC=(bx,by), cx,cy=coordonnées du point A
		
	double ax, bx, cx, ay, by, cy, 	// coordonnees utilisees pour le calcul du reste du programme
			Ax, Bx, Cx, Ay, By, Cy, // coefficients de la transformation inverse (coordonnees dans le repere)
		  graduationX, graduationY;
	int gradue; // =1 si l'utilisateur veut dessiner les graduations
	double xMin,xMax,yMin,yMax,uniteRepere;//constantes calculees dans dessine()
					
	GeoPlanJRepere(String nom, GeoPlanJObjet[] antecedents, int sousType, int param, GeoPlanJFigure figure, int numeroEcran)
		{
		this.numeroEcran=numeroEcran;
		this.nom=nom;
		type=4;
		this.antecedents=antecedents;
		this.sousType=sousType;
		this.param=param;
		this.figure=figure;
		gradue=1;
		couleur=Color.black;
		}

	String codeLettre()
		{
		return "R";
		}

	void particularitesParDefaut()
		{
		if ("roxy".equals(nom)) couleur=Color.red; else couleur=Color.black;
		epaisseur=1;
		}

	/**
	 * A named color takes priority over the keywords. epaisseur=0 makes dessine draw nothing.
	 */
	void particularite(String p)
		{
		Color c=figure.couleurNommee(p);
		
		if (c!=null) couleur=c;
		else if ("dessiné".equals(p)) {epaisseur=1;}
		else if ("non dessiné".equals(p)) {epaisseur=0;}
		else if ("non gradué".equals(p)) {gradue=0;}
		else System.out.println("particularite "+p+" est inconnue, donc ignoree");
		}
	
	void dessine()
		{
		// miseAJour sets HS when the sine of the angle between the vectors is below 0.1, or
		// undefined because a vector is null. The divisions by delta below depend on that.
		if (HS||epaisseur==0) return;
		figure.offgraph[numeroEcran*figure.traceActive].setColor(couleur);
		
		// les deux prochains paragraphes servent a determiner les limites de la zone de trace (p et q servent juste a aider le calcul et ne servent qu'ici)
		
		double
			delta=ax*by-ay*bx,
			px=by/delta,
			py=-ay/delta,
			cxx=(bx*cy-by*cx)/delta,
			qx=-bx/delta,
			qy=ax/delta,
			cyy=-(ax*cy-ay*cx)/delta;
		
		// xp, yp and xq, yq are the frame coordinates of the screen corners (largeur,0) and
		// (0,hauteur) before the offset. xp+xq gives the corner (largeur,hauteur) and the origin
		// corner gives 0. The limits below are the min and max over these four corners.
		double
		xp=px*figure.largeur.valeur,
		xq=qx*figure.hauteur.valeur,
		yp=py*figure.largeur.valeur,
		yq=qy*figure.hauteur.valeur;
		
		double  xm,xM,ym,yM;
		xM=xp+xq;
		// The swap and the two comparisons after it give xm = min(0, xp, xq, xp+xq) and xM = max
		// of the same four values, without sorting.
		if (xM<xq) {double t=xM; xM=xq; xq=t;} // xq devient le plus petit des deux
		if (xp<0) {xm=xp; xp=0;} else xm=0;
		if (xm>xq) xm=xq; if (xM<xp) xM=xp;
		xm+=cxx;xM+=cxx; // enfin, c'est ca les limites horizontales
		
		yM=yp+yq;
		if (yM<yq) {double t=yM; yM=yq; yq=t;} // yq devient le plus petit des deux
		if (yp<0) {ym=yp; yp=0;} else ym=0;
		if (ym>yq) ym=yq; if (yM<yp) yM=yp;
		ym+=cyy;yM+=cyy; // enfin, c'est ca les limites verticales

		
		// ces deux lignes servent à stocker certaines coordonnées utiles plus tard
		
		xMin=xm;xMax=xM;yMin=ym;yMax=yM;
		uniteRepere=Math.sqrt(ax*ax+ay*ay);
		// enfin, normalement tout est ok, je peux calculer la distance entre les graduations.
		
		double gx=graduationX, gy=graduationY, u=ax*ax+ay*ay;
		// u=ax*ax+ay*ay est le carre de la norme, pas la norme (pas de racine carree)
		while (u>400) {u/=100;gx/=10;gy/=10;} // ramene u entre 4 et 400 en ajustant les graduations
		while (u<4)   {u*=100;gx*=10;gy*=10;} // voila, maintenant j'ai la bonne longueur a quelques 10 pres.
		
		
		// je dois maintenant calculer l'echelle de gris des differentes graduations suivant leur espacement.
		u=Math.sqrt(u)*5-10;
		int rouge=figure.couleurDeFond.getRed()+(int)(u*(couleur.getRed()-figure.couleurDeFond.getRed())/100);
		int vert=figure.couleurDeFond.getGreen()+(int)(u*(couleur.getGreen()-figure.couleurDeFond.getGreen())/100);
		int bleu=figure.couleurDeFond.getBlue()+(int)(u*(couleur.getBlue()-figure.couleurDeFond.getBlue())/100);				
		Color gris=new Color(rouge,vert,bleu);

			// This starts on a multiple of ten steps so the fine lines line up with the main grid.
			// The increment before the inner loop skips every tenth line, which the main grid
			// draws.
			double Yy=Math.floor(ym/(gy*10))*gy*10;
			figure.offgraph[numeroEcran*figure.traceActive].setColor(gris);
			while (Yy<yM)
				{
			Yy+=gy;
				for (int j=0; j<9; j++)
					{
					// Adding 0.5 before the int cast rounds non-negative pixel values to the
					// nearest integer.
					figure.offgraph[numeroEcran*figure.traceActive].drawLine((int)(ax*xm+bx*Yy+cx+0.5),(int)(ay*xm+by*Yy+cy+0.5),(int)(ax*xM+bx*Yy+cx+0.5),(int)(ay*xM+by*Yy+cy+0.5));
					Yy+=gy;
					}
				}
			double Xx=Math.floor(xm/(gx*10))*gx*10;
			while (Xx<xM)
				{
			Xx+=gx;
				for (int j=0; j<9; j++)
					{
					figure.offgraph[numeroEcran*figure.traceActive].drawLine((int)(ax*Xx+bx*ym+cx+0.5),(int)(ay*Xx+by*ym+cy+0.5),(int)(ax*Xx+bx*yM+cx+0.5),(int)(ay*Xx+by*yM+cy+0.5));
					Xx+=gx;
					}
				}

		// grille principale
		
		gy*=10;
		Yy=Math.floor(ym/gy)*gy;
		figure.offgraph[numeroEcran*figure.traceActive].setColor(couleur);
		while (Yy<yM)
			{
			figure.offgraph[numeroEcran*figure.traceActive].drawLine((int)(ax*xm+bx*Yy+cx+0.5),(int)(ay*xm+by*Yy+cy+0.5),(int)(ax*xM+bx*Yy+cx+0.5),(int)(ay*xM+by*Yy+cy+0.5));
			String mot=figure.formatDeNombre.format(Yy);
			// The number format can give "-0" for tiny negative values.
			if (mot.equals("-0")) mot="0";
			
			
			
			// il s'agit juste de mettre mot sur le repere quelque part visible
			double mx=ax*0+bx*Yy+cx,my=ay*0+by*Yy+cy; // x et y du mot
			int mlong=(int)figure.largeur.valeur-figure.metriqueDeFontes.stringWidth(mot);
			if (mx<0) {my-=ay*mx/ax; mx=0;}
			else if (mx>mlong) {my+=ay*(mlong-mx)/ax;mx=mlong;}
			if (my<figure.metriqueDeFontes.getAscent()) {mx+=ax*(figure.metriqueDeFontes.getAscent()-my)/ay; my=figure.metriqueDeFontes.getAscent();}
			else if (my>(int)figure.hauteur.valeur) {mx+=ax*(figure.hauteur.valeur-my)/ay; my=(int)figure.hauteur.valeur;}
			
			figure.offgraph[numeroEcran*figure.traceActive].drawString(mot,(int)mx,(int)my);
			Yy+=gy;
			}
			
		gx*=10;
		Xx=Math.floor(xm/gx)*gx;
		while (Xx<xM)
			{
			figure.offgraph[numeroEcran*figure.traceActive].drawLine((int)(ax*Xx+bx*ym+cx+0.5),(int)(ay*Xx+by*ym+cy+0.5),(int)(ax*Xx+bx*yM+cx+0.5),(int)(ay*Xx+by*yM+cy+0.5));
			String mot=figure.formatDeNombre.format(Xx);
			if (mot.equals("-0")) mot="0";
			
			
			// il s'agit juste de mettre mot sur le repere quelque part visible
			
			double mx=ax*Xx+bx*0+cx,my=ay*Xx+by*0+cy; // x et y du mot
			int mlong=(int)figure.largeur.valeur-figure.metriqueDeFontes.stringWidth(mot);
			if (my<figure.metriqueDeFontes.getAscent()) {mx+=bx*(figure.metriqueDeFontes.getAscent()-my)/by; my=figure.metriqueDeFontes.getAscent();}
			else if (my>(int)figure.hauteur.valeur) {mx+=bx*(figure.hauteur.valeur-my)/by; my=(int)figure.hauteur.valeur;}
			if (mx<0) {my-=by*mx/bx; mx=0;}
			else if (mx>mlong) {my+=by*(mlong-mx)/bx;mx=mlong;}
			
			figure.offgraph[numeroEcran*figure.traceActive].drawString(mot,(int)mx,(int)my);
			Xx+=gx;
			}
		}
	
	void miseAJour()
		{
		// verif des antecedents
		for (int i=0;i<antecedents.length;i++) if (antecedents[i].HS) {HS=true; return;}
		HS=false;
		switch (sousType) {

			case 100: // repere
			switch (antecedents.length)
				{
				// The expected antecedents are a point (type 0), two vectors (type 12) and two
				// numbers (type 10). The casts rely on these type codes.
				case 5: switch (antecedents[0].type) // l'image de O
					{case 0: switch (antecedents[1].type) // i
						{case 12: switch (antecedents[2].type) // j
							{case 12: switch (antecedents[3].type) // graduations horizontales
								{case 10: switch (antecedents[4].type) // graduations verticales
									{case 10: // c'est bon, j'ai des antecedents corrects
										ax=((GeoPlanJVecteur)antecedents[1]).x;bx=((GeoPlanJVecteur)antecedents[2]).x;cx=((GeoPlanJPoint)antecedents[0]).x;ay=((GeoPlanJVecteur)antecedents[1]).y;by=((GeoPlanJVecteur)antecedents[2]).y;cy=((GeoPlanJPoint)antecedents[0]).y;
										// enregistrement des antecedents et calcul de la transformation inverse
										double delta=ax*by-ay*bx;
										// These are the inverse coefficients: frame x =
										// Ax*X+Bx*Y+Cx and frame y = Ay*X+By*Y+Cy.
										Ax=by/delta;Bx=-bx/delta;Cx=(bx*cy-by*cx)/delta;
										Ay=-ay/delta;By=ax/delta;Cy=(cx*ay-ax*cy)/delta;
										graduationX=Math.abs(((GeoPlanJNombre)antecedents[3]).valeur); // un pas negatif ne finirait pas la grille
										graduationY=Math.abs(((GeoPlanJNombre)antecedents[4]).valeur);
										// ok pour le calcul du repere
										// maintenant il faut verifier que les deux vecteurs sont independants! (remplacer 0,1 par epsilon si necessaire)
										if (!(Math.abs((ax*by-ay*bx)/(Math.sqrt(ax*ax+ay*ay)*Math.sqrt(bx*bx+by*by)))>=0.1)) {HS=true;} // le sinus de l'angle des deux vecteurs ne doit pas etre trop proche de 0, sinon le resultat est instable ; un vecteur nul le rend indefini (NaN).
										return;
										default: System.out.println("ERREUR!!! type du cinquième antécédent de "+nom+" non prévu"); HS=true; return;
										}
									default: System.out.println("ERREUR!!! type du quatrième antécédent de "+nom+" non prévu"); HS=true; return;
									}
								default: System.out.println("ERREUR!!! type du troisième antécédent de "+nom+" non prévu"); HS=true; return;
								}
							default: System.out.println("ERREUR!!! type du deuxième antécédent de "+nom+" non prévu"); HS=true; return;
							}
						default: System.out.println("ERREUR!!! type du premier antécédent de "+nom+" non prévu"); HS=true; return;
						}
					default: System.out.println("ERREUR!!! nombre d'antécédents de "+nom+" non prévu"); HS=true; return;
					}
				default:
				GeoPlanJObjet e=miseAJourPrototype();
				if (e==null) {HS=true;return;} else if (copie(e)==0) HS=false; else {System.out.println("BUG!!! le type de l'objet "+nom+" et de son prototype ne correspondent pas"); HS=true;}
				return;
				}
		}
	
	/**
	 * Only geometry and graduations are copied, not color, thickness or gradue. The method returns
	 * -1 when O is not type 4.
	 */
	int copie(GeoPlanJObjet O) // transfert les données critiques spécifiques au repère de O
	{
		if(O.type!=4) {System.out.println("Erreur : tentative de copier un objet de mauvais type"); return -1;}
		else
		{
			ax=((GeoPlanJRepere)O).ax;bx=((GeoPlanJRepere)O).bx;cx=((GeoPlanJRepere)O).cx;ay=((GeoPlanJRepere)O).ay;by=((GeoPlanJRepere)O).by;cy=((GeoPlanJRepere)O).cy;
			Ax=((GeoPlanJRepere)O).Ax;Bx=((GeoPlanJRepere)O).Bx;Cx=((GeoPlanJRepere)O).Cx;Ay=((GeoPlanJRepere)O).Ay;By=((GeoPlanJRepere)O).By;Cy=((GeoPlanJRepere)O).Cy;
			graduationX=((GeoPlanJRepere)O).graduationX; graduationY=((GeoPlanJRepere)O).graduationY;
			return 0;
		}
	}
	
	}
