/*
 * Runs one game of a Spanish-deck solitaire: it deals the shuffled deck face up into 7 or 8 piles,
 * checks and applies moves among free cells, foundations and piles, and draws it all on a custom
 * view. Every card lives in shared arrays (extra, cfinal, montones) that puede, hacer and mover
 * read and change, while estado and ponerestado flatten that table to a string and back for undo,
 * saving and the solver. Taps flow from Tapete.onTouchEvent through toque to moverauto or mover,
 * and each accepted move ends in comprobarfin, which may call fin to record the result. In demo
 * mode a background best-first search (resolver) finds a winning line, and the paso runnable then
 * plays it one move at a time on the main looper.
 */
package com.selbeno.cartablancaesp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.PriorityQueue;
import java.util.Random;

/**
 * Cards are ints p*13+v with suit p in 0..3 and face v in 1..12, and 0 means no card. With a
 * 40-card deck faces 8 and 9 are never dealt.
 */
public class Activity1BE extends recordutilsBE {

    //Lugares: 0-3 casillas libres (extra), 4-7 montones finales (uno por palo), 8.. montones
    static final int FINAL = 4;
    static final int MONTON = 8;
    static final String[] palos = {"oro", "copa", "espada", "basto"};

    /**
     * Seed for Collections.shuffle in repartir, so the same number, pile count and deck size
     * always give the same deal.
     */
    long juego;
    int nmonts;
    /**
     * Deck size, 40 or 48, which also sets the top rank (pbaraja/4) and the card total that wins
     * the game.
     */
    int pbaraja;
    boolean numerado;
    boolean demo;
    boolean buscando;
    int tiempo;
    int movimientos;
    boolean terminado = false;
    boolean grabada = false;

    /**
     * Card in each free cell, or 0 when the cell is empty.
     */
    int[] extra = new int[4];
    /**
     * Count of cards already played to each suit's foundation, in rank units, so 0 means empty and
     * pbaraja/4 means complete.
     */
    int[] cfinal = new int[4];
    ArrayList<Integer>[] montones;
    /**
     * Stack of estado strings, one pushed before each player move, so one undo also reverts every
     * automatic foundation move made after it.
     */
    ArrayList<String> deshacer = new ArrayList<>();
    /**
     * Winning line found by resolver, each entry being {origin place, card count, destination
     * place}.
     */
    ArrayList<int[]> solucion = new ArrayList<>();
    HashSet<String> vistos;
    int nodos;

    //Opciones de personalizar
    boolean pundo, pvacia, pcols, pcsuper1, pcfinal1;
    //Opciones de opciones1
    boolean mostmp, mosmov, mosrep, sonido, disp43, uclick, dclickfinal, dclickextra, dclickesc, subirauto, numgrandes, hd;

    int anchoc, altoc;
    double oalto, oancho;
    float margen;
    Bitmap[] imagenes = new Bitmap[52];
    /**
     * How many cards the deal animation has revealed so far; touches are ignored until it reaches
     * pbaraja.
     */
    int repartidas;

    /**
     * Place index of the current selection, or -1 when nothing is selected.
     */
    int sel = -1;
    /**
     * Index within the selected pile of the lowest selected card; the selection runs from there to
     * the top.
     */
    int selpos;
    long ultimotoque;

    Tapete tapete;
    SoundPool soundPool;
    int sonidocarta;
    Handler reloj = new Handler(Looper.getMainLooper());

    /**
     * Game clock, which re-posts itself every second and stops once terminado is set.
     */
    Runnable tic = new Runnable() {
        @Override
        public void run() {
            if (!terminado) {
                tiempo++;
                mostrar();
                reloj.postDelayed(this, 1000);
            }
        }
    };

    //Demostracion: un movimiento de la solucion cada poco
    Runnable paso = new Runnable() {
        // Plays the next solution move every 300 ms; mover re-checks legality, so an entry that
        // has become illegal is consumed without changing the table.
        @Override
        public void run() {
            if (!terminado && !solucion.isEmpty()) {
                int[] m = solucion.remove(0);
                mover(m[0], m[1], m[2]);
                reloj.postDelayed(this, 300);
            }
        }
    };

    /**
     * Reveals one more card every 40 ms until the whole deck is shown.
     */
    Runnable reparto = new Runnable() {
        @Override
        public void run() {
            if (repartidas < pbaraja) {
                repartidas++;
                tapete.invalidate();
                reloj.postDelayed(this, 40);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juego);
        SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);

        pundo = settings.getBoolean("PUndo", true);
        pvacia = settings.getBoolean("PVacia", true);
        pcols = settings.getBoolean("PCols", true);
        pcsuper1 = settings.getBoolean("PCsuper1", true);
        pcfinal1 = settings.getBoolean("PCfinal1", true);
        mostmp = settings.getBoolean("mostmp", true);
        mosmov = settings.getBoolean("mosmov", true);
        mosrep = settings.getBoolean("mosrep", true);
        sonido = settings.getBoolean("sonido", true);
        //por defecto como opciones1: compacta en las pantallas alargadas
        int cW = getResources().getDisplayMetrics().widthPixels, cH = getResources().getDisplayMetrics().heightPixels;
        // Defaults to the compact layout when the long side is at least 1.5 times the short side,
        // for example 2340x1080 gives about 2.17.
        disp43 = settings.getBoolean("disp43", Math.max(cW, cH) * 1.0 / Math.min(cW, cH) >= 15.0 / 10.0);
        uclick = settings.getBoolean("uclick", false);
        dclickfinal = settings.getBoolean("dclickfinal", true);
        dclickextra = settings.getBoolean("dclickextra", true);
        dclickesc = settings.getBoolean("dclickesc", true);
        subirauto = settings.getBoolean("subirauto", false);
        numgrandes = settings.getBoolean("numgrandes", true);

        demo = getIntent().getBooleanExtra("Demo", false);
        // Three start paths: an explicit load of the manual save, silent resume of the automatic
        // Root save when no game number was requested, or a new deal.
        if (getIntent().getBooleanExtra("Cargar", false)) {
            cargar("");
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("ncartas", 0);
            editor.commit();
        } else if (!demo && !getIntent().hasExtra("Juego") && settings.getInt("Rootncartas", 0) != 0) {
            cargar("Root");
        } else {
            // A manual save left behind by starting a new game is scored as a loss before being
            // discarded.
            if (!demo && settings.getInt("ncartas", 0) != 0) {
                //la partida grabada cuenta como perdida
                if (initcpu == 0) cargarecords(settings, "", true);
                contar(settings.getInt("nmonts", 7), false);
                if (settings.getBoolean("numerado", true))
                    historial(settings.getLong("juego", 0), settings.getInt("nmonts", 7), settings.getInt("pbaraja", 40), false);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("ncartas", 0);
                editor.commit();
            }
            nmonts = getIntent().getIntExtra("Nmonts", 7);
            if (demo) nmonts = 7 + new Random().nextInt(2);
            pbaraja = settings.getInt("Pbaraja", 40);
            numerado = settings.getBoolean("PNumerados", true);
            juego = getIntent().getLongExtra("Juego", -100);
            // Unnumbered games use a random seed, while numbered ones take the requested number or
            // pick one through elegirjuego.
            if (!numerado) juego = new Random().nextLong();
            else if (juego <= 0) juego = elegirjuego();
            repartir();
            // With the deal animation off, every card is visible from the start.
            repartidas = mosrep ? 0 : pbaraja;
            if (demo) demostracion();
        }

        tamanos(settings);
        int ctapete = settings.getInt("ctapete", 0);
        findViewById(R.id.juegolayout).setBackgroundColor(getResources().getColor(getResources().getIdentifier("tapete" + ctapete, "color", getPackageName()), null));
        tapete = new Tapete(this);
        ((FrameLayout) findViewById(R.id.tablero)).addView(tapete);

        soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        sonidocarta = soundPool.load(this, R.raw.carta, 1);

        findViewById(R.id.tvtiempo).setVisibility(mostmp ? View.VISIBLE : View.GONE);
        findViewById(R.id.tvmovimientos).setVisibility(mosmov ? View.VISIBLE : View.GONE);
        findViewById(R.id.tvjuego).setVisibility(numerado ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.bdeshacer).setVisibility(pundo && !demo ? View.VISIBLE : View.GONE);
        findViewById(R.id.bdeshacer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!terminado && !deshacer.isEmpty()) {
                    // Restoring a snapshot also restores its move counter, and the selection is
                    // cleared because it may point at cards that have moved.
                    ponerestado(deshacer.remove(deshacer.size() - 1));
                    sel = -1;
                    mostrar();
                }
            }
        });
        // Writes the Root autosave right away, so a new deal can be resumed even if the activity
        // is killed before onPause.
        if (!demo) guardar("Root");
        mostrar();
        reloj.post(reparto);
    }

    //Tamaño de las cartas segun TCarta y CartasHD, en el area de la pantalla que da el menu
    void tamanos(SharedPreferences settings) {
        int ancho = getIntent().getIntExtra("Width", 0);
        int alto = getIntent().getIntExtra("Height", 0) - getIntent().getIntExtra("StatusBar", 0);
        if (ancho <= 0) ancho = getResources().getDisplayMetrics().widthPixels;
        if (alto <= 0) alto = getResources().getDisplayMetrics().heightPixels;
        String rcarta = settings.getString("CartasHD", "Auto");
        // Auto picks HD images only when the height passed by the menu is over 480 pixels.
        hd = rcarta.equals("HD") || (rcarta.equals("Auto") && getIntent().getIntExtra("Height", 0) > 480);
        oalto = hd ? 351 : 110;
        oancho = hd ? 229 : 80;
        // Card width fits nine cards across (8.9 widths) or four card heights down; e.g. 1080x1920
        // with HD art gives min(121.3, 313.2) so 121 px wide and 121/229*351 ≈ 185 px high.
        double auto = Math.min(ancho / 8.9, alto / 4.0 / oalto * oancho);
        String tcarta = settings.getString("TCarta", "Auto");
        if (tcarta.equals("Auto")) anchoc = (int) auto;
        else if (tcarta.equals("Original")) anchoc = (int) oancho;
        else anchoc = (int) (auto * Integer.parseInt(tcarta) / 100);
        // Height keeps the source image's aspect ratio.
        altoc = (int) (anchoc / oancho * oalto);
        margen = anchoc * 0.1f;
    }

    //Numero de juego al azar que permiten el historial y PRepetir
    long elegirjuego() {
        SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
        int repetir = settings.getInt("PRepetir", 3);
        Random random = new Random();
        long j = 1;
        for (int intento = 0; intento < 1000; intento++) {
            j = 1 + random.nextInt(1000000);
            int i = buscarjugada(settings, j, nmonts, pbaraja);
            // Accepts a number never played with this layout; PRepetir 1 accepts any number and 3
            // also accepts one played but never won, while other values need an unplayed one.
            if (i < 0 || repetir == 1 || (repetir == 3 && settings.getInt("jugadagan" + i, 0) == 0)) break;
        }
        return j;
    }

    /**
     * History entries are stored under indexed keys; the search runs from the newest entry down
     * and returns the entry index, or -1.
     */
    int buscarjugada(SharedPreferences settings, long j, int nm, int pb) {
        for (int i = settings.getInt("jugadacount", 0) - 1; i >= 0; i--) {
            if (settings.getLong("jugadajuego" + i, -1) == j && settings.getInt("jugadanmonts" + i, -1) == nm
                    && settings.getInt("jugadapbaraja" + i, -1) == pb) return i;
        }
        return -1;
    }

    //Reparto: la baraja barajada desde el numero de juego, boca arriba en nmonts montones
    @SuppressWarnings("unchecked")
    void repartir() {
        ArrayList<Integer> baraja = new ArrayList<>();
        for (int p = 0; p < 4; p++)
            for (int v = 1; v <= 12; v++)
                if (pbaraja == 48 || v <= 7 || v >= 10) baraja.add(p * 13 + v);
        Collections.shuffle(baraja, new Random(juego));
        montones = new ArrayList[nmonts];
        for (int j = 0; j < nmonts; j++) montones[j] = new ArrayList<>();
        // Deals round robin, so card k goes to pile k % nmonts, the order the draw loop uses to
        // reveal cards during the animation.
        for (int k = 0; k < baraja.size(); k++) montones[k % nmonts].add(baraja.get(k));
        extra = new int[4];
        cfinal = new int[4];
    }

    static int palo(int c) {
        return c / 13;
    }

    //Posicion de la carta en su palo: con 40 cartas tras el 7 viene el 10
    int rango(int c) {
        int v = c % 13;
        return (pbaraja == 40 && v >= 10) ? v - 2 : v;
    }

    /**
     * Inverse of rango for a foundation: with 40 cards a count of 8 means face 10, so the top card
     * of copa (p=1) is 1*13+10 = 23.
     */
    int cartafinal(int p) {
        if (cfinal[p] == 0) return 0;
        int v = (pbaraja == 40 && cfinal[p] >= 8) ? cfinal[p] + 2 : cfinal[p];
        return p * 13 + v;
    }

    /**
     * Top card at any place, or 0 when it is empty.
     */
    int cima(int l) {
        if (l < FINAL) return extra[l];
        if (l < MONTON) return cartafinal(l - FINAL);
        ArrayList<Integer> m = montones[l - MONTON];
        return m.isEmpty() ? 0 : m.get(m.size() - 1);
    }

    int ncartas(int l) {
        if (l >= MONTON) return montones[l - MONTON].size();
        // Free cells and foundations expose at most one movable card, so they count as 0 or 1.
        return cima(l) == 0 ? 0 : 1;
    }

    /**
     * The upper card must be exactly one rank lower than the lower one, and of another suit when
     * PCols is on.
     */
    boolean sobre(int abajo, int arriba) {
        return rango(abajo) == rango(arriba) + 1 && (!pcols || palo(abajo) != palo(arriba));
    }

    /**
     * Checks that the top n cards of a pile each fit on the one below; n = 1 is always true.
     */
    boolean escalera(int l, int n) {
        ArrayList<Integer> m = montones[l - MONTON];
        for (int k = m.size() - n; k < m.size() - 1; k++)
            if (!sobre(m.get(k), m.get(k + 1))) return false;
        return true;
    }

    //Cartas que se pueden mover de una vez: (casillas libres + 1) x 2^(montones vacios, sin contar el destino)
    int maxmover(int destino) {
        int libres = 0, vacios = 0;
        for (int e : extra) if (e == 0) libres++;
        // An empty destination pile cannot also be used as temporary space, so it is left out of
        // the count.
        for (int j = 0; j < nmonts; j++) if (montones[j].isEmpty() && j + MONTON != destino) vacios++;
        return (libres + 1) << vacios;
    }

    /**
     * Legality check only; it changes nothing, so callers can probe many moves with it.
     */
    boolean puede(int origen, int n, int destino) {
        if (origen == destino || n < 1 || n > ncartas(origen)) return false;
        // Only piles can give more than one card at once.
        if (origen < MONTON && n > 1) return false;
        // Taking a card back from a foundation needs PCfinal1, and such a card can never go onto
        // another foundation.
        if (origen >= FINAL && origen < MONTON && (!pcfinal1 || (destino >= FINAL && destino < MONTON))) return false;
        // The moving card that must fit at the destination is the lowest one of the group being
        // lifted.
        int c = origen >= MONTON ? montones[origen - MONTON].get(ncartas(origen) - n) : cima(origen);
        if (n > 1 && (!pcsuper1 || !escalera(origen, n) || n > maxmover(destino))) return false;
        if (destino < FINAL) return n == 1 && extra[destino] == 0;
        if (destino < MONTON) return n == 1 && palo(c) == destino - FINAL && rango(c) == cfinal[destino - FINAL] + 1;
        int t = cima(destino);
        // An empty pile takes any card when PVacia is on, and otherwise only the top rank (10 with
        // 40 cards, 12 with 48).
        if (t == 0) return pvacia || rango(c) == pbaraja / 4;
        return sobre(t, c);
    }

    /**
     * Applies a move without checking it or touching the counter, undo or screen; both mover and
     * the solver rely on this.
     */
    void hacer(int origen, int n, int destino) {
        ArrayList<Integer> mover = new ArrayList<>();
        if (origen >= MONTON) {
            ArrayList<Integer> m = montones[origen - MONTON];
            while (n-- > 0) mover.add(0, m.remove(m.size() - 1));
        } else if (origen < FINAL) {
            mover.add(extra[origen]);
            extra[origen] = 0;
        } else {
            // A foundation holds only a count, so its top card is rebuilt before the count drops.
            mover.add(cartafinal(origen - FINAL));
            cfinal[origen - FINAL]--;
        }
        if (destino >= MONTON) montones[destino - MONTON].addAll(mover);
        else if (destino < FINAL) extra[destino] = mover.get(0);
        else cfinal[destino - FINAL]++;
    }

    //Movimiento del jugador: se comprueba, se hace y se cuenta
    boolean mover(int origen, int n, int destino) {
        if (!puede(origen, n, destino)) return false;
        // The snapshot is taken before changing anything so undo returns to this exact position.
        deshacer.add(estado());
        hacer(origen, n, destino);
        movimientos++;
        // Automatic play scans free cells and piles, skipping foundations, and repeats until one
        // full pass moves nothing, since each card played can free another.
        if (subirauto) {
            boolean subida = true;
            while (subida) {
                subida = false;
                for (int l = 0; l < MONTON + nmonts; l++) {
                    // Jumps from the last free cell straight to the first pile.
                    if (l == FINAL) l = MONTON;
                    int c = cima(l);
                    if (c != 0 && puede(l, 1, FINAL + palo(c))) {
                        hacer(l, 1, FINAL + palo(c));
                        movimientos++;
                        subida = true;
                    }
                }
            }
        }
        if (sonido) soundPool.play(sonidocarta, 1, 1, 0, 0, 1);
        mostrar();
        comprobarfin();
        return true;
    }

    //Primer sitio al que puede ir: su montón final, un montón, una casilla libre
    boolean moverauto(int origen, int n, boolean afinal, boolean amonton, boolean aextra) {
        if (afinal && n == 1 && cima(origen) != 0 && mover(origen, 1, FINAL + palo(cima(origen)))) return true;
        if (amonton)
            for (int j = 0; j < nmonts; j++)
                if (!montones[j].isEmpty() && mover(origen, n, MONTON + j)) return true;
        if (amonton)
            for (int j = 0; j < nmonts; j++)
                if (mover(origen, n, MONTON + j)) return true;
        if (aextra && n == 1)
            for (int e = 0; e < 4; e++)
                if (mover(origen, 1, e)) return true;
        return false;
    }

    void toque(int l, int pos, long ahora) {
        if (terminado || repartidas < pbaraja) return;
        // For a pile the tapped card and everything above it form the group; other places give one
        // card.
        int n = l >= MONTON ? ncartas(l) - pos : 1;
        if (uclick) {
            if (ncartas(l) > 0) moverauto(l, n, true, true, true);
        } else if (sel == -1) {
            // A first tap only selects a single card or a valid sequence.
            if (ncartas(l) > 0 && (n == 1 || escalera(l, n))) {
                sel = l;
                selpos = pos;
                ultimotoque = ahora;
            }
        } else if (sel == l) {
            int sn = l >= MONTON ? ncartas(l) - selpos : 1;
            sel = -1;
            // A second tap on the same place within 400 ms is a double tap, tried in order as
            // foundation, then pile, then free cell, each gated by its option; a slower second tap
            // only deselects.
            if (ahora - ultimotoque < 400) {
                if (!moverauto(l, 1, dclickfinal && sn == 1, false, false)
                        && !moverauto(l, sn, false, dclickesc, false))
                    moverauto(l, 1, false, false, dclickextra && sn == 1);
            }
        } else {
            int origen = sel;
            sel = -1;
            // Tapping any foundation sends a card from a free cell or pile to its own suit's
            // foundation.
            if (destinofinal(l, origen)) l = FINAL + palo(cima(origen));
            mover(origen, origen >= MONTON ? ncartas(origen) - selpos : 1, l);
        }
        tapete.invalidate();
    }

    //Cualquier montón final recibe la carta de su palo
    boolean destinofinal(int l, int origen) {
        // True when the tap is on a foundation and the selection comes from a free cell or pile.
        return l >= FINAL && l < MONTON && (origen < FINAL || origen >= MONTON);
    }

    //La busqueda va en otro hilo para no parar la pantalla; la mesa no se muestra hasta que acaba
    void demostracion() {
        // Automatic moves are switched off during the demo because the solver's moves are replayed
        // exactly as found.
        subirauto = false;
        buscando = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Tries up to 100 consecutive game numbers, re-dealing after each failure, and
                // keeps the first that the search solves.
                for (int intento = 0; intento < 100; intento++) {
                    String inicial = estado();
                    vistos = new HashSet<>();
                    nodos = 0;
                    solucion.clear();
                    boolean resuelta = resolver();
                    // The search leaves the table in its last explored position, so the starting
                    // deal is put back before the next step.
                    ponerestado(inicial);
                    if (resuelta) break;
                    juego++;
                    repartir();
                }
                reloj.post(new Runnable() {
                    @Override
                    public void run() {
                        buscando = false;
                        mostrar();
                        // The first demo move waits for the deal animation, which takes 40 ms per
                        // card, plus half a second.
                        reloj.postDelayed(paso, 40L * pbaraja + 500);
                    }
                });
            }
        }).start();
    }

    //Busqueda de una partida ganadora, primero las posiciones que parecen mas cerca del final, con limite de posiciones
    boolean resolver() {
        PriorityQueue<Nodo> abiertos = new PriorityQueue<>();
        abiertos.add(new Nodo(estado(), null, null));
        // Gives up after 20000 expanded positions; the queue always expands the position with the
        // smallest distancia next.
        while (!abiertos.isEmpty() && ++nodos <= 20000) {
            Nodo nodo = abiertos.poll();
            ponerestado(nodo.estado);
            // Distance 0 means all cards are on the foundations, and the path is rebuilt by
            // following parent links back to the root.
            if (nodo.distancia == 0) {
                for (; nodo.padre != null; nodo = nodo.padre) solucion.add(0, nodo.jugada);
                return true;
            }
            for (int[] m : jugadas()) {
                // Each child is made by applying the move, and its Nodo must be built before the
                // table is restored because the distance is measured from the current table.
                hacer(m[0], m[1], m[2]);
                String clave = estado();
                // HashSet.add returns false for a key already seen, so each position is queued at
                // most once.
                if (vistos.add(clave)) abiertos.add(new Nodo(clave, nodo, m));
                ponerestado(nodo.estado);
            }
        }
        return false;
    }

    //Cartas que faltan por subir, las que tapan a la siguiente de cada palo y las casillas ocupadas
    int distancia() {
        int d = 0;
        for (int p = 0; p < 4; p++) {
            d += 3 * (pbaraja / 4 - cfinal[p]);
            for (ArrayList<Integer> m : montones)
                for (int k = 0; k < m.size(); k++)
                    if (palo(m.get(k)) == p && rango(m.get(k)) == cfinal[p] + 1) d += m.size() - 1 - k;
            if (extra[p] != 0) d++;
        }
        return d;
    }

    class Nodo implements Comparable<Nodo> {
        String estado;
        Nodo padre;
        int[] jugada;
        /**
         * Computed when the node is built, so it reflects whatever table is current at that
         * moment.
         */
        int distancia = distancia();

        Nodo(String estado, Nodo padre, int[] jugada) {
            this.estado = estado;
            this.padre = padre;
            this.jugada = jugada;
        }

        @Override
        public int compareTo(Nodo otro) {
            // Lower distance sorts first, which makes PriorityQueue.poll return the most promising
            // position.
            return distancia - otro.distancia;
        }
    }

    //Jugadas posibles: al final, a un montón con cartas, a un montón vacio, a una casilla libre
    ArrayList<int[]> jugadas() {
        ArrayList<int[]> lista = new ArrayList<>(), avacio = new ArrayList<>(), aextra = new ArrayList<>();
        for (int o = 0; o < MONTON + nmonts; o++) {
            // Foundations are skipped as origins, so the solver never takes cards back.
            if (o == FINAL) o = MONTON;
            if (cima(o) != 0 && puede(o, 1, FINAL + palo(cima(o)))) {
                lista.add(new int[]{o, 1, FINAL + palo(cima(o))});
                //subirla es seguro si ninguna carta que quede en juego puede necesitarla de base
                int r = rango(cima(o));
                // Ranks 1 and 2 are always safe to play, and so is any rank r once every
                // foundation holds at least r - 1, since no card left in play can need it as a
                // base.
                if (r <= 2 || (Math.min(Math.min(cfinal[0], cfinal[1]), Math.min(cfinal[2], cfinal[3])) >= r - 1)) {
                    lista.clear();
                    lista.add(new int[]{o, 1, FINAL + palo(cima(o))});
                    return lista;
                }
            }
            for (int d = MONTON; d < MONTON + nmonts; d++)
                for (int n = ncartas(o); n > 0; n--)
                    if (puede(o, n, d)) {
                        if (ncartas(d) > 0) lista.add(new int[]{o, n, d});
                        else if (n < ncartas(o) || o < FINAL) avacio.add(new int[]{o, n, d});
                    }
            // Only the first free cell that fits is tried, as the cells are interchangeable.
            for (int e = 0; e < 4 && o >= MONTON; e++)
                if (puede(o, 1, e)) {
                    aextra.add(new int[]{o, 1, e});
                    break;
                }
        }
        lista.addAll(avacio);
        lista.addAll(aextra);
        return lista;
    }

    /**
     * Checks single-card moves only, leaving out free cell to free cell and moving a lone card
     * from one pile to an empty pile; taking a card back from a foundation still counts.
     */
    boolean hayjugada() {
        for (int o = 0; o < MONTON + nmonts; o++)
            for (int d = 0; d < MONTON + nmonts; d++) {
                if (o < FINAL && d < FINAL) continue;
                if (o >= MONTON && d >= MONTON && ncartas(d) == 0 && ncartas(o) == 1) continue;
                if (puede(o, 1, d)) return true;
            }
        return false;
    }

    /**
     * The game is won when the foundation counts add up to the deck size, and lost when no
     * single-card move remains.
     */
    void comprobarfin() {
        int total = 0;
        for (int f : cfinal) total += f;
        if (total == pbaraja) fin(true);
        else if (!hayjugada()) fin(false);
    }

    void fin(boolean ganada) {
        terminado = true;
        reloj.removeCallbacks(tic);
        // Demo games are not scored, and both saved slots are cleared because this game is over.
        if (!demo) {
            contar(nmonts, ganada);
            if (numerado) historial(juego, nmonts, pbaraja, ganada);
            SharedPreferences.Editor editor = getSharedPreferences("CartablancaEsp", MODE_PRIVATE).edit();
            editor.putInt("ncartas", 0);
            editor.putInt("Rootncartas", 0);
            editor.commit();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(ganada ? R.string.ganado : R.string.perdido))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        volver();
                    }
                });
        builder.create().show();
    }

    //Records de la partida: en el modo (7 u 8) y en el total, con sus pendientes (p... y sp...)
    void contar(int nm, boolean ganada) {
        npar++; pnpar++; spnpar++;
        if (ganada) {
            pargan++; ppargan++; sppargan++;
            // A record still equal to defrec2 is replaced by the first value; otherwise best and
            // worst times and moves are kept as minimum and maximum.
            if (mejtmp == defrec2 || tiempo < mejtmp) mejtmp = pmejtmp = spmejtmp = tiempo;
            if (pertmp == defrec2 || tiempo > pertmp) pertmp = ppertmp = sppertmp = tiempo;
            if (mejmov == defrec2 || movimientos < mejmov) mejmov = pmejmov = spmejmov = movimientos;
            if (permov == defrec2 || movimientos > permov) permov = ppermov = sppermov = movimientos;
        } else {
            parper++; pparper++; spparper++;
        }
        if (nm == 7) {
            npar7++; pnpar7++; spnpar7++;
            if (ganada) {
                pargan7++; ppargan7++; sppargan7++;
                if (mejtmp7 == defrec2 || tiempo < mejtmp7) mejtmp7 = pmejtmp7 = spmejtmp7 = tiempo;
                if (pertmp7 == defrec2 || tiempo > pertmp7) pertmp7 = ppertmp7 = sppertmp7 = tiempo;
                if (mejmov7 == defrec2 || movimientos < mejmov7) mejmov7 = pmejmov7 = spmejmov7 = movimientos;
                if (permov7 == defrec2 || movimientos > permov7) permov7 = ppermov7 = sppermov7 = movimientos;
            } else {
                parper7++; pparper7++; spparper7++;
            }
        } else {
            npar8++; pnpar8++; spnpar8++;
            if (ganada) {
                pargan8++; ppargan8++; sppargan8++;
                if (mejtmp8 == defrec2 || tiempo < mejtmp8) mejtmp8 = pmejtmp8 = spmejtmp8 = tiempo;
                if (pertmp8 == defrec2 || tiempo > pertmp8) pertmp8 = ppertmp8 = sppertmp8 = tiempo;
                if (mejmov8 == defrec2 || movimientos < mejmov8) mejmov8 = pmejmov8 = spmejmov8 = movimientos;
                if (permov8 == defrec2 || movimientos > permov8) permov8 = ppermov8 = sppermov8 = movimientos;
            } else {
                parper8++; pparper8++; spparper8++;
            }
        }
        guardrecords(true);
    }

    /**
     * Adds the game to history if it is new, then increases its play count and, when won, its win
     * count.
     */
    void historial(long j, int nm, int pb, boolean ganada) {
        SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        int i = buscarjugada(settings, j, nm, pb);
        if (i < 0) {
            i = settings.getInt("jugadacount", 0);
            editor.putInt("jugadacount", i + 1);
            editor.putLong("jugadajuego" + i, j);
            editor.putInt("jugadanmonts" + i, nm);
            editor.putInt("jugadapbaraja" + i, pb);
        }
        editor.putInt("jugadanum" + i, settings.getInt("jugadanum" + i, 0) + 1);
        editor.putInt("jugadagan" + i, settings.getInt("jugadagan" + i, 0) + (ganada ? 1 : 0));
        editor.commit();
    }

    //Estado: movimientos; casillas libres; montones finales; montones
    String estado() {
        StringBuilder s = new StringBuilder(Integer.toString(movimientos));
        s.append(';').append(extra[0]).append(',').append(extra[1]).append(',').append(extra[2]).append(',').append(extra[3]);
        s.append(';').append(cfinal[0]).append(',').append(cfinal[1]).append(',').append(cfinal[2]).append(',').append(cfinal[3]);
        for (ArrayList<Integer> m : montones) {
            s.append(';');
            for (int k = 0; k < m.size(); k++) s.append(k == 0 ? "" : ",").append(m.get(k));
        }
        return s.toString();
    }

    @SuppressWarnings("unchecked")
    void ponerestado(String s) {
        // The -1 limit keeps empty trailing fields, so empty piles at the end are kept and the
        // pile count is always fields minus three.
        String[] partes = s.split(";", -1);
        movimientos = Integer.parseInt(partes[0]);
        montones = new ArrayList[partes.length - 3];
        for (int i = 0; i < 4; i++) {
            extra[i] = Integer.parseInt(partes[1].split(",")[i]);
            cfinal[i] = Integer.parseInt(partes[2].split(",")[i]);
        }
        for (int j = 0; j < montones.length; j++) {
            montones[j] = new ArrayList<>();
            // An empty field is an empty pile, which is why it is not split and parsed.
            if (!partes[3 + j].isEmpty())
                for (String c : partes[3 + j].split(",")) montones[j].add(Integer.parseInt(c));
        }
    }

    void guardar(String pre) {
        SharedPreferences.Editor editor = getSharedPreferences("CartablancaEsp", MODE_PRIVATE).edit();
        // Storing the deck size under ncartas marks the slot as holding a game; zero means none.
        editor.putInt(pre + "ncartas", pbaraja);
        editor.putLong(pre + "juego", juego);
        editor.putInt(pre + "nmonts", nmonts);
        editor.putInt(pre + "pbaraja", pbaraja);
        editor.putBoolean(pre + "numerado", numerado);
        editor.putInt(pre + "tiempo", tiempo);
        editor.putString(pre + "estado", estado());
        editor.commit();
    }

    void cargar(String pre) {
        SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
        juego = settings.getLong(pre + "juego", 0);
        nmonts = settings.getInt(pre + "nmonts", 7);
        pbaraja = settings.getInt(pre + "pbaraja", 40);
        numerado = settings.getBoolean(pre + "numerado", true);
        tiempo = settings.getInt(pre + "tiempo", 0);
        ponerestado(settings.getString(pre + "estado", ""));
        // A loaded game is shown complete without the deal animation.
        repartidas = pbaraja;
    }

    void mostrar() {
        // While the demo search runs the table is a working copy, so nothing is shown.
        if (buscando) return;
        ((TextView) findViewById(R.id.tvjuego)).setText(getString(R.string.juego, juego));
        ((TextView) findViewById(R.id.tvtiempo)).setText(getString(R.string.tiempo, tiempo));
        ((TextView) findViewById(R.id.tvmovimientos)).setText(getString(R.string.movimientos, movimientos));
        if (tapete != null) tapete.invalidate();
    }

    void volver() {
        if (!demo) {
            SharedPreferences.Editor editor = getSharedPreferences("CartablancaEsp", MODE_PRIVATE).edit();
            editor.putInt("Anuncioi", getIntent().getIntExtra("Anuncioi", -1));
            editor.commit();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving with Back stores the game in the manual slot and drops the automatic one, and
        // grabada stops onPause from rewriting the Root slot.
        if (!terminado && !demo) {
            guardar("");
            grabada = true;
            SharedPreferences.Editor editor = getSharedPreferences("CartablancaEsp", MODE_PRIVATE).edit();
            editor.putInt("Rootncartas", 0);
            editor.commit();
        }
        volver();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloj.removeCallbacks(tic);
        // Removing first avoids two clock loops running after repeated resumes.
        if (!terminado) reloj.postDelayed(tic, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        reloj.removeCallbacks(tic);
        // Any other pause of an unfinished game refreshes the automatic Root save.
        if (!terminado && !demo && !grabada) guardar("Root");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //cerrada la pantalla, la demostracion no sigue jugando
        terminado = true;
        soundPool.release();
    }

    /**
     * Builds each card image once at the current card size and caches it by card number.
     */
    Bitmap imagen(int c) {
        if (imagenes[c] == null) {
            Bitmap foto = BitmapFactory.decodeResource(getResources(),
                    getResources().getIdentifier(palos[palo(c)] + (c % 13) + (hd ? "hd" : ""), "drawable", getPackageName()));
            Bitmap ing = Bitmap.createBitmap(anchoc, altoc, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(ing);
            Matrix scaleMarcoMatrix = new Matrix();
            scaleMarcoMatrix.postScale((float) (anchoc / oancho), (float) (altoc / oalto));
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(foto, scaleMarcoMatrix, paint);
            if (numgrandes && hd) {
                //numeros grandes, como los dibuja opciones1.cnumeros
                Bitmap photo = BitmapFactory.decodeResource(getResources(), R.drawable.b);
                photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), scaleMarcoMatrix, true);
                Paint textPaint = new Paint();
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(Color.BLACK);
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                textPaint.setAntiAlias(true);
                textPaint.setTextSize((float) (37 * altoc / oalto));
                // Draws the badge and number in one corner, turns the canvas half a turn around
                // its centre and draws them again, so they appear in two opposite corners.
                for (int i = 0; i < 2; i++) {
                    canvas.drawBitmap(photo, (float) (5 * anchoc / oancho), (float) (10 * altoc / oalto), null);
                    canvas.drawText(Integer.toString(c % 13), (float) (10 * anchoc / oancho), (float) (40 * altoc / oalto), textPaint);
                    canvas.rotate(180, anchoc / 2f, altoc / 2f);
                }
            }
            imagenes[c] = ing;
        }
        return imagenes[c];
    }

    float xlugar(int l) {
        if (l < MONTON) return margen + l * (anchoc + margen);
        // Piles are centred under the top row of eight places: seven piles start half a slot
        // further right, eight start level with it.
        return margen + (8 - nmonts) * (anchoc + margen) / 2 + (l - MONTON) * (anchoc + margen);
    }

    float ymontones() {
        return altoc + 2 * margen;
    }

    //Separacion de las cartas de un montón; se junta mas si no cabe (y en la disposicion compacta)
    float desp(int l) {
        float d = altoc * (disp43 ? 0.18f : 0.25f);
        int n = ncartas(l);
        // Space left below the pile tops, minus the last card's full height and a bottom margin.
        float sitio = tapete.getHeight() - ymontones() - altoc - margen;
        // e.g. altoc 185 gives a 46.25 px step; 20 cards with 600 px free would need 878.75, so
        // the step drops to 600/19 ≈ 31.6 px, never below 2.
        if (n > 1 && d * (n - 1) > sitio) d = Math.max(sitio / (n - 1), 2);
        return d;
    }

    float ylugar(int l, int pos) {
        return l < MONTON ? margen : ymontones() + pos * desp(l);
    }

    class Tapete extends View {
        Paint hueco = new Paint();
        Paint marca = new Paint();

        Tapete(Context context) {
            super(context);
            hueco.setStyle(Paint.Style.STROKE);
            hueco.setColor(Color.argb(160, 255, 255, 255));
            hueco.setStrokeWidth(2);
            marca.setColor(Color.argb(90, 40, 90, 255));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (buscando) return;
            for (int l = 0; l < MONTON + nmonts; l++) {
                float x = xlugar(l);
                canvas.drawRect(x, ylugar(l, 0), x + anchoc, ylugar(l, 0) + altoc, hueco);
                if (l < MONTON) {
                    if (cima(l) != 0) canvas.drawBitmap(imagen(cima(l)), x, margen, null);
                    if (sel == l) canvas.drawRect(x, margen, x + anchoc, margen + altoc, marca);
                    continue;
                }
                ArrayList<Integer> m = montones[l - MONTON];
                for (int k = 0; k < m.size(); k++) {
                    // During the deal only cards with deal index k*nmonts + pile below repartidas
                    // are drawn, matching the round robin in repartir.
                    if (k * nmonts + l - MONTON >= repartidas) break;
                    float y = ylugar(l, k);
                    canvas.drawBitmap(imagen(m.get(k)), x, y, null);
                    canvas.drawRect(x, y, x + anchoc, y + altoc, hueco);
                    if (sel == l && k >= selpos) canvas.drawRect(x, y, x + anchoc, y + altoc, marca);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the initial press of a touch is handled, so a move needs no drag or release.
            if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
            if (demo) {
                // Any tap on the demo ends it.
                volver();
                return true;
            }
            float x = event.getX(), y = event.getY();
            // Touches above the piles are read as the top row and mapped by column width.
            if (y < ymontones() - margen) {
                int l = (int) ((x - margen / 2) / (anchoc + margen));
                if (l >= 0 && l < MONTON) toque(l, 0, event.getEventTime());
            } else {
                for (int l = MONTON; l < MONTON + nmonts; l++) {
                    if (x >= xlugar(l) && x <= xlugar(l) + anchoc) {
                        int pos = Math.max(ncartas(l) - 1, 0);
                        while (pos > 0 && y < ylugar(l, pos)) pos--;
                        toque(l, pos, event.getEventTime());
                    }
                }
            }
            return true;
        }
    }
}
