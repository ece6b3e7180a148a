/*
 * Turns lines of a figure's text into objects. Each model becomes a regex whose groups are its
 * places. executeLigne tries the phrases in the order they were added, and construit checks each
 * group against the figure's objects, then builds and appends an object, sets the position, or
 * applies particularities. creeNouveauPrototype derives a new model from a description, with ordre
 * mapping its places onto the prototype's given variables. A phrase whose names do not resolve
 * lets later phrases try.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A phrase set, read from the file of the same name in the code base (ISO-8859-1), one phrase a line:
 * its model, a tab, its construction. The model is text with places: $n the new object's name, $P a
 * point, $N a number (a name, or a literal that becomes a new free number), $D a line, $C a circle,
 * $R a frame, $o a drawable, $v a plain value, $t the rest of the line. The construction is the
 * class's code letter, sousType, param and the code returned, or "Position" or "Particularites".
 * Each prototype adds a phrase.
 */
class GeoPlanJPhrases
	{
	/**
	 * MOT is any run without spaces or listed punctuation. POINT is one letter, an optional ' or
	 * ", then digits, such as A, B' or M12. NOMBRE matches -3, 2. or .5.
	 */
	static final String MOT="[^\\s,;:()\\[\\]]+", POINT="\\p{L}['\"]?\\d*", NOMBRE="-?(\\d+\\.?\\d*|\\.\\d+)";

	static class Phrase
		{
		Pattern modele;
		String[] places, construction;
		int[] ordre; // phrase d'un prototype : le rang de la variable donnee de chaque place
		}

	Vector<Phrase> phrases=new Vector<Phrase>();

	GeoPlanJPhrases(URL codeBase, String nom)
		{
		try
			{
			// The name resolves against the code base URL; "8859_1" is Java's alias for
			// ISO-8859-1.
			BufferedReader r=new BufferedReader(new InputStreamReader(new URL(codeBase,nom).openStream(),"8859_1"));
			String ligne;
			int tab;
			while ((ligne=r.readLine())!=null)
				if ((tab=ligne.indexOf('\t'))>0) ajoutePhrase(ligne.substring(0,tab),ligne.substring(tab+1).trim().split(" "),null);
			r.close();
			}
		catch (Exception e) {System.out.println("le jeu de phrases "+nom+" est illisible : "+e);}
		}

	void ajoutePhrase(String modele, String[] construction, int[] ordre)
		{
		Phrase p=new Phrase();
		StringBuilder regex=new StringBuilder();
		Vector<String> places=new Vector<String>();
		// Text between places is quoted, so brackets and parentheses in a model match literally.
		Matcher m=Pattern.compile("\\$[nPNDCRovt]").matcher(modele);
		int debut=0;
		while (m.find())
			{
			regex.append(Pattern.quote(modele.substring(debut,m.start())));
			// "$n segment [$P$P]" becomes a MOT group, the quoted " segment [", two POINT groups
			// and the quoted "]". Because POINT is a single letter, "s segment [AB]" yields s, A
			// and B.
			regex.append(m.group().equals("$P")?"("+POINT+")":m.group().equals("$t")?"(.*)":"("+MOT+")");
			places.add(m.group());
			debut=m.end();
			}
		p.modele=Pattern.compile(regex.append(Pattern.quote(modele.substring(debut))).toString());
		p.places=places.toArray(new String[0]);
		p.construction=construction;
		p.ordre=ordre;
		phrases.add(p);
		}

	/**
	 * Returns -1 for a phrase that no model reads with names of the right kinds, else the code of its
	 * construction: 0, 2 for a given variable, 3 for a dummy variable.
	 */
	int executeLigne(String ligne, GeoPlanJFigure figure)
		{
		for (Phrase p : phrases)
			{
			Matcher m=p.modele.matcher(ligne);
			if (m.matches())
				{
				int resultat=construit(p,m,figure);
				// -1 means this phrase does not fit, so the next one is tried; the first success
				// wins.
				if (resultat!=-1) return resultat;
				}
			}
		return -1;
		}

	private int construit(Phrase p, Matcher m, GeoPlanJFigure figure)
		{
		// nom stays empty when the model has no $n.
		String nom="", texte=null;
		Vector<Double> valeurs=new Vector<Double>();
		Vector<GeoPlanJObjet> antecedents=new Vector<GeoPlanJObjet>(), constantes=new Vector<GeoPlanJObjet>();
		for (int i=0;i<p.places.length;i++)
			{
			String mot=m.group(i+1), place=p.places[i];
			GeoPlanJObjet o;
			if (place.equals("$n")) nom=mot;
			else if (place.equals("$t")) texte=mot;
			else if (place.equals("$v"))
				{
				if (!mot.matches(NOMBRE)) return -1;
				valeurs.add(Double.valueOf(mot));
				}
			else
				{
				// A literal in a $N place becomes a number but is appended only after every place
				// has checked, so a rejected phrase leaves no stray objects in the chain.
				if (place.equals("$N")&&mot.matches(NOMBRE))
					{
					// chaque valeur ecrite est un nouveau nombre libre, nomme par son texte
					o=new GeoPlanJNombre(mot,new GeoPlanJObjet[0],100,0,figure);
					((GeoPlanJNombre)o).valeur=Double.parseDouble(mot);
					constantes.add(o);
					}
				else o=figure.objetNomme(mot);
				if (o==null) return -1;
				// $o accepts any drawable. Other places must match the code letter: $D needs "D",
				// so the name of a circle fails.
				if (place.equals("$o")?!(o instanceof GeoPlanJObjetDessinable):!o.codeLettre().equals(place.substring(1))) return -1;
				antecedents.add(o);
				}
			}
		String[] c=p.construction;
		if (c[0].equals("Position"))
			{
			// The $v values come in place order: Xmin, Xmax, Ymax.
			figure.Xmin=valeurs.get(0); figure.Xmax=valeurs.get(1); figure.Ymax=valeurs.get(2);
			return 0;
			}
		if (c[0].equals("Particularites"))
			{
			// texte comes from a $t place. Each comma-separated word applies to the first named
			// object.
			for (String s : texte.split(",")) ((GeoPlanJObjetDessinable)antecedents.get(0)).particularite(s.trim());
			return 0;
			}
		GeoPlanJObjet[] ant=antecedents.toArray(new GeoPlanJObjet[0]);
		// In a prototype phrase, place i goes to the given variable of rank ordre[i], and the
		// array is one longer than the highest rank. ordre {1, 0} swaps two antecedents.
		if (p.ordre!=null)
			{
			int n=0;
			for (int k : p.ordre) n=Math.max(n,k+1);
			ant=new GeoPlanJObjet[n];
			for (int i=0;i<p.ordre.length;i++) ant[p.ordre[i]]=antecedents.get(i);
			}
		// The constants go before the object, so they precede it in the chain and are updated
		// first.
		for (GeoPlanJObjet o : constantes) figure.ajouteObjet(o);
		int sousType=Integer.parseInt(c[1]), param=Integer.parseInt(c[2]);
		GeoPlanJObjet o;
		switch (c[0].charAt(0))
			{
			// Geometric objects go on layer 2 and displays on layer 1.
			case 'P': o=new GeoPlanJPoint(nom,ant,sousType,param,figure,2); break;
			case 'D': o=new GeoPlanJDroite(nom,ant,sousType,param,figure,2); break;
			case 'C': o=new GeoPlanJCercle(nom,ant,sousType,param,figure,2); break;
			case 'R': o=new GeoPlanJRepere(nom,ant,sousType,param,figure,2); break;
			case 'A': o=texte==null?new GeoPlanJAffichage("",ant,sousType,param,figure,1):new GeoPlanJAffichage("",texte,sousType,param,figure,1); break;
			// Any other code letter builds a number, and the first $v value sets it.
			default: o=new GeoPlanJNombre(nom,ant,sousType,param,figure);
			if (!valeurs.isEmpty()) ((GeoPlanJNombre)o).valeur=valeurs.get(0);
			}
		figure.ajouteObjet(o);
		if (o instanceof GeoPlanJObjetDessinable) ((GeoPlanJObjetDessinable)o).particularitesParDefaut();
		// Updated at once, so the next phrases and the keyboard choice see its values.
		o.miseAJour();
		// le premier point libre ou nombre libre nomme devient l'objet actif au clavier
		if (figure.objetLibreActifAuClavier==null&&(o.type==0&&sousType==0&&param==2||o.type==10&&sousType==100&&param==0))
			figure.objetLibreActifAuClavier=o;
		// The fourth word of the construction is the code returned.
		return Integer.parseInt(c[3]);
		}

	/**
	 * mots holds the result's name and code letter, then those of each given variable. Each of these
	 * names in the description becomes a place of that letter's kind, the result's the new object's
	 * name; a word made of given points' names (ABC) holds a place for each. The new phrase builds an
	 * object of the result's class from the prototype that the figure is about to close. Returns 1 when
	 * a name of mots is not in the description.
	 */
	int creeNouveauPrototype(String description, String[] mots, boolean prototypeReste, GeoPlanJFigure figure)
		{
		int rang=0;
		// rang counts the objects from roxy.suivant up to the tail. With roxy, X, Y, Z, the tail Z
		// gets rank 2, and the phrase's param picks that rank in miseAJourPrototype.
		for (GeoPlanJObjet o=figure.roxy.suivant; o!=figure.dernier; o=o.suivant) rang++;
		StringBuilder modele=new StringBuilder();
		Vector<Integer> ordre=new Vector<Integer>();
		// One flag per name and letter pair in mots.
		boolean[] trouve=new boolean[mots.length/2];
		Matcher m=Pattern.compile(MOT).matcher(description);
		int debut=0;
		while (m.find())
			{
			// Text between words is kept as written; ajoutePhrase quotes it later.
			modele.append(description,debut,m.start());
			debut=m.end();
			String[] noms={m.group()};
			// A word that is not itself a name but is made of point names, such as ABC, is split
			// into A, B and C when each is a given point; index 0, the result, is excluded.
			// Otherwise the word is kept whole.
			if (indexDuNom(mots,m.group())<0&&m.group().matches("("+POINT+")+"))
				{
				Vector<String> points=new Vector<String>();
				for (Matcher q=Pattern.compile(POINT).matcher(m.group()); q.find();) points.add(q.group());
				if (points.stream().allMatch(n->indexDuNom(mots,n)>0&&mots[2*indexDuNom(mots,n)+1].equals("P"))) noms=points.toArray(noms);
				}
			for (String nom : noms)
				{
				int j=indexDuNom(mots,nom);
				if (j<0) modele.append(nom);
				else
					{
					trouve[j]=true;
					// The result becomes $n and a given variable becomes $ plus its letter; ordre
					// records j-1, its rank among the given variables.
					modele.append(j==0?"$n":"$"+mots[2*j+1]);
					if (j>0) ordre.add(j-1);
					}
				}
			}
		modele.append(description.substring(debut));
		for (int j=0;j<trouve.length;j++)
			if (!trouve[j]) {System.out.println("le nom "+mots[2*j]+" manque dans la description de l'interface"); return 1;}
		int[] places=new int[ordre.size()];
		for (int i=0;i<places.length;i++) places[i]=ordre.get(i);
		// sousType 1000 + prototypes.length is the index that nouveauPrototype will give this
		// prototype.
		ajoutePhrase(modele.toString(),new String[]{mots[1],Integer.toString(1000+figure.prototypes.length),Integer.toString(rang),"0"},places);
		return 0;
		}

	private static int indexDuNom(String[] mots, String nom)
		{
		// Returns the first matching pair; 0 is the result and -1 means absent.
		for (int j=0;j<mots.length/2;j++) if (mots[2*j].equals(nom)) return j;
		return -1;
		}
	}
