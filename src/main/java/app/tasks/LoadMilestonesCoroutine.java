package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Result;

import java.util.ArrayList;

import app.fort.FortCache;
import app.fort.MilestoneEntry;
import app.fort.api.ApiItem;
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
        FortCache cache = FortCache.instance;
        ArrayList groups = FortApi.instance.fetch("mejniki", null);
        ArrayList entries = new ArrayList<>();
        for (ApiItem group : (ArrayList<ApiItem>) groups) {
            for (ApiItem item : (ArrayList<ApiItem>) FortApi.instance.fetch("mejniki", group.id)) {
                int id = item.id;
                String description = item.description;
                String name = item.name;
                String groupName = group.name;
                entries.add(new MilestoneEntry(id, name, groupName, description));
            }
        }
        int size = l2.l_2.q0(entries);
        ArrayList jobs = new ArrayList<>(size);
        for (MilestoneEntry entry : (ArrayList<MilestoneEntry>) entries) {
            int id = entry.id;
            String group = entry.group;
            String description = entry.description;
            String name = entry.name;
            jobs.add(new DownloadJob(id, "mejniki", name, group, description));
        }
        Iterable keys = FortCache.categoryKeys;
        ArrayList others = new ArrayList<>();
        for (String key : (Iterable<String>) keys) {
            Object fortItems;
            try {
                FortCache instance = FortCache.instance;
                fortItems = FortCache.buildFortItems(key);
            }
            catch (Throwable th) {
                fortItems = B.p_2.n(th);
            }
            l2.s_2 empty = l2.s_2.L;
            if (fortItems instanceof Result.Failure) {
                fortItems = empty;
            }
            Iterable items = (Iterable) fortItems;
            int count = l2.l_2.q0(items);
            ArrayList keyJobs = new ArrayList<>(count);
            for (MilestoneEntry entry : (Iterable<MilestoneEntry>) items) {
                int id = entry.id;
                String group = entry.group;
                String description = entry.description;
                String name = entry.name;
                keyJobs.add(new DownloadJob(id, key, name, group, description));
            }
            l2.p_2.t0(keyJobs, others);
        }
        return l2.j_2.H0(jobs, others);
    }
}
