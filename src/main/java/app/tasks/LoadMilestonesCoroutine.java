/*
 * Coroutine body that builds one list of FortItem entries. It asks FortApi for the "mejniki" nodes
 * with a null parent, fetches each group's children, and records each child as a SelectionSector
 * together with its group's name. Those sectors become FortItems under the "mejniki" category. It
 * then walks AreaRepository.categoryKeys, loads each key's root nodes and maps them to FortItems
 * under that key. The milestone items and the other items are passed together to l2.j_2.H0, and
 * its result is returned.
 */
package app.tasks;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Result;

import java.util.ArrayList;

import app.fort.AreaRepository;
import app.fort.SelectionSector;
import app.fort.api.Node;
import app.fort.api.FortApi;

/** Zbere mejnike po skupinah s strežnika in vnose ostalih kategorij iz {@link FortCache}
 *  v en seznam prenosov; kategorija, ki se ne naloži, prispeva prazen seznam. */
public final class LoadMilestonesCoroutine extends q2.i implements y2.p_2 {

    public Object scope;

    public LoadMilestonesCoroutine(int arity,
                                   Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object o,
                               Continuation continuation) {
        LoadMilestonesCoroutine task = new LoadMilestonesCoroutine(2, continuation);
        task.scope = o;
        return task;
    }

    @Override
    public final Object invoke(Object o,
                               Object o1) {
        return ((LoadMilestonesCoroutine) create((CoroutineScope) o, (Continuation) o1)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineScope scope = (CoroutineScope) this.scope;
        B.p_2.R(o);
        // The fetchNodes calls are not wrapped in a try, so a failure in any of them ends the
        // whole load. Only the category loop below recovers per key.
        ArrayList groups = FortApi.instance.fetchNodes("mejniki", null);
        ArrayList entries = new ArrayList<>();
        for (Node group : (ArrayList<Node>) groups) {
            // Each group costs one request, so n groups mean n + 1 calls in total; 3 groups give 4
            // fetchNodes calls.
            for (Node item : FortApi.instance.fetchNodes("mejniki", group.id)) {
                int id = item.id;
                String description = item.kratekOpis;
                String name = item.naziv;
                String groupName = group.naziv;
                // Arguments are the child id, child name, group name and child short description,
                // in that order.
                entries.add(new SelectionSector(id, name, groupName, description));
            }
        }
        int size = l2.l_2.q0(entries);
        ArrayList jobs = new ArrayList<>(size);
        for (SelectionSector entry : (ArrayList<SelectionSector>) entries) {
            int id = entry.id;
            String group = entry.lineName;
            String description = entry.shortDescription;
            String name = entry.name;
            jobs.add(new FortItem(id, "mejniki", name, group, description));
        }
        Iterable keys = AreaRepository.categoryKeys;
        ArrayList others = new ArrayList<>();
        for (String key : (Iterable<String>) keys) {
            Object fortItems;
            try {
                fortItems = AreaRepository.rootNodes(key);
            }
            catch (Throwable th) {
                fortItems = B.p_2.n(th);
            }
            Object empty = CollectionsKt.emptyList();
            // A Result.Failure here is replaced with the empty list so the Iterable cast below
            // succeeds. With keys [a, b] where b fails, only a's items are added.
            if (fortItems instanceof Result.Failure) {
                fortItems = empty;
            }
            Iterable items = (Iterable) fortItems;
            int count = l2.l_2.q0(items);
            ArrayList keyJobs = new ArrayList<>(count);
            for (SelectionSector entry : (Iterable<SelectionSector>) items) {
                int id = entry.id;
                String group = entry.lineName;
                String description = entry.shortDescription;
                String name = entry.name;
                keyJobs.add(new FortItem(id, key, name, group, description));
            }
            CollectionsKt.addAll(others, keyJobs);
        }
        // The milestone items are passed first and the other categories second.
        return l2.j_2.H0(jobs, others);
    }
}
